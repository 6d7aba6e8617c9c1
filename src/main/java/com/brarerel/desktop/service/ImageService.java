package com.brarerel.desktop.service;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageService {

	// Fetches the image at path into cache once, named by the path's last part, and gives its Uri.
	public Uri getImageURI(String path, File cache) throws Exception {
		File file = new File(cache, path.substring(path.lastIndexOf("/") + 1));
		// Only existence is checked: a file already present is returned without a request, and two
		// URLs with the same last part share one file.
		if (!file.exists()) {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(5000);
			// A non-200 reply throws before the file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + path);
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				for (int len; (len = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, len);
				}
			}
		}
		return Uri.fromFile(file);
	}
}
