/*
 * An event that carries a page number, a feed source and a tag. All three are fixed in the
 * constructor and exposed only through getters, so every receiver reads the values as they were
 * posted.
 */
package com.evlalia.android.event;

public class RefreshSubFeedPageEvent {

    private int page;
    private String feedSource;
    private String tag;

    public RefreshSubFeedPageEvent(int page, String feedSource, String tag) {
        this.page = page;
        this.feedSource = feedSource;
        this.tag = tag;
    }

    public String getFeedSource() {
        return feedSource;
    }

    public int getPage() {
        return page;
    }

    public String getTag() {
        return tag;
    }

}
