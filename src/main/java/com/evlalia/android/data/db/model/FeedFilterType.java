/*
 * Feed sort filters mapped to lowercase strings such as top or recent; NONE carries null, which
 * getValue returns.
 */
package com.evlalia.android.data.db.model;

public enum FeedFilterType implements Model {
	NONE(null), TOP("top"), TRENDING("trending"), RECENT("recent"), ACTIVE(
			"active"), FOLLOWED("followed");

	private final String value;

	private FeedFilterType(String text) {
		value = text;
	}

	public final String getValue() {
		return value;
	}
}
