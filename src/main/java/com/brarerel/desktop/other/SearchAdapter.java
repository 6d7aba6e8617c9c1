package com.brarerel.desktop.other;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.desktop.R;
import com.brarerel.desktop.model.AppParmData;

/**
 * The "search X in category Y" rows: row i shows its text and the icon of search category i.
 */
public class SearchAdapter<T> extends ArrayAdapter<Spanned> {

	private int resource;

	public SearchAdapter(Context context, int resource, Spanned[] objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		AppParmData appParmData = (AppParmData) getContext().getApplicationContext();
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(appParmData.getDrawableArr()[position]);
		((TextView) view.findViewById(R.id.text)).setText(getItem(position));
		return view;
	}
}
