/*
 * super.getView puts each Spanned item into the layout's R.id.text view with its styling kept.
 * getView then sets the R.id.icon image from AppParmData's array at the same position.
 */
package com.brarerel.desktop.other;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.brarerel.desktop.R;
import com.brarerel.desktop.model.AppParmData;

/**
 * The "search X in category Y" rows: row i shows its text and the icon of search category i.
 */
public class SearchAdapter<T> extends ArrayAdapter<Spanned> {

	public SearchAdapter(Context context, int resource, Spanned[] objects) {
		super(context, resource, R.id.text, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		AppParmData appParmData = (AppParmData) getContext().getApplicationContext();
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(appParmData.getDrawableArr()[position]);
		return view;
	}
}
