/*
 * Each instance is bound to one file path. write replaces the whole file with one serialized
 * ArrayList, and read deserializes it back.
 */
package com.brarerel.desktop.other;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one list in one file, by Java serialization.
 */
public class BufferStoreUtil<T> {

	private String path;

	public BufferStoreUtil(String path) {
		this.path = path;
	}

	// An empty list when nothing is stored yet or the file can't be read.
	@SuppressWarnings("unchecked")
	public List<T> read() {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return (List<T>) in.readObject();
		} catch (Exception e) {
			return new ArrayList<T>();
		}
	}

	public void write(List<T> list) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			// Every element must be Serializable, or an IOException is thrown; opening the stream
			// empties the file first.
			out.writeObject(new ArrayList<T>(list));
		}
	}
}
