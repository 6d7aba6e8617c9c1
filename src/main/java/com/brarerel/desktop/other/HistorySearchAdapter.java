/*
 * A plain ArrayAdapter over an array; with no text view id given, the layout's root must itself be
 * a TextView.
 */
package com.brarerel.desktop.other;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The saved history's rows, one TextView each.
 */
public class HistorySearchAdapter<T> extends ArrayAdapter<T> {

	public HistorySearchAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
	}
}
