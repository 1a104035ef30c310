/*
 * An event that carries a feed type and a feed source. Both are set in the constructor, and the
 * class has no setters, so receivers read them as they were posted.
 */
package com.evlalia.android.event;

public class RefreshFeedPageEvent {

    private String feedType;
    private String feedSource;

    public RefreshFeedPageEvent(String feedType, String feedSource) {
        this.feedType = feedType;
        this.feedSource = feedSource;
    }

    public String getFeedSource() {
        return feedSource;
    }

    public String getFeedType() {
        return feedType;
    }

}
