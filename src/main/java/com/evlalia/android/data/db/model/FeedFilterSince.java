/*
 * Time-range feed filters with request strings; NONE carries null, so getValue returns null.
 */
package com.evlalia.android.data.db.model;

public enum FeedFilterSince implements Model {
	NONE(null), WEEK("week"), MONTH("month"), ALLTIME("alltime");
	
	private final String value;
	
	private FeedFilterSince(String text) {
		value = text;
	}
	
	public final String getValue() {
		return value;
	}
}
