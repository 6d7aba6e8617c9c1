/*
 * An immutable record of one category, as parsed by HttpRequestUtil and stored by BufferStoreUtil;
 * icon, load_icon and url may be null.
 */
package com.brarerel.desktop.model;

import java.io.Serializable;

/**
 * A category from the server: a category has an icon, a search category a load_icon
 * (…/name@3x.png) and the search page url that the query is appended to.
 */
public class CatsBean implements Serializable {

	/**
	 * A fixed id keeps stored files readable after compatible class changes; a mismatch would make
	 * read() return an empty list.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String icon;
	private String load_icon;
	private String url;

	public CatsBean(int id, String name, String icon, String load_icon, String url) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.load_icon = load_icon;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getLoad_icon() {
		return load_icon;
	}

	public String getUrl() {
		return url;
	}
}
