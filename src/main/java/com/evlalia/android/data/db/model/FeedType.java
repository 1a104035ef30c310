/*
 * Feed kinds mapped to strings; POSTS alone carries null, so its getValue returns null.
 */
package com.evlalia.android.data.db.model;

public enum FeedType implements Model {
	POSTS(null), FORUM("forum"), LIBRARY("library"), FAVOURITES("favourites");
	
	private final String value;
	
	private FeedType(String text) {
		value = text;
	}
	
	public final String getValue() {
		return value;
	}

}
