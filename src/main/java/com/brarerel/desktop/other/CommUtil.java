/*
 * Joins two String arrays: {"a"} and {"b","c"} give {"a","b","c"}; neither argument may be null.
 */
package com.brarerel.desktop.other;

public class CommUtil {

	// A new array: a, then b.
	public static String[] concat(String[] a, String[] b) {
		String[] c = new String[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
