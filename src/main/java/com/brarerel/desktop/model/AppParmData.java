/*
 * Casting getApplication to this class works only when it is the app's Application class.
 * SearchAdapter indexes the icons by row, and WechatMainActivity reads the query when it starts,
 * so the query must be set before then.
 */
package com.brarerel.desktop.model;

import android.app.Application;
import android.graphics.drawable.Drawable;

/**
 * The app's shared state: the search categories' icons, in the order of the search categories
 * store, and the query of the current search.
 */
public class AppParmData extends Application {

	private Drawable[] drawableArr;
	private String search_para_value;

	public Drawable[] getDrawableArr() {
		return drawableArr;
	}

	public void setDrawableArr(Drawable[] drawableArr) {
		this.drawableArr = drawableArr;
	}

	public String getSearch_para_value() {
		return search_para_value;
	}

	public void setSearch_para_value(String search_para_value) {
		this.search_para_value = search_para_value;
	}
}
