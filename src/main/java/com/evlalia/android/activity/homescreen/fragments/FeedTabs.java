/*
 * Holds the fixed tab layouts for the home feed pager: two top-level lists of three tabs each,
 * whose "TOP" entry nests one shared list of time-range tabs. All lists are built once when the
 * class loads, and the getters return those same instances on every call.
 */
package com.evlalia.android.activity.homescreen.fragments;

import com.evlalia.android.R;
import com.evlalia.android.activity.homescreen.adapters.feed.FeedPagerItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FeedTabs {
    private static final List<FeedPagerItem> activeTabs;
    private static final List<FeedPagerItem> hotTabs;
    /**
     * Declared and initialised before the static block, so it is already non-null when both
     * top-level lists embed it.
     */
    private static final List<FeedPagerItem> topPostTabs = CollectionsKt.listOf(new FeedPagerItem(R.string.top_post_week, "TOP_WEEK", null, 4, null), new FeedPagerItem(R.string.top_post_month, "TOP_MONTH", null, 4, null), new FeedPagerItem(R.string.top_post_all_time, "TOP_ALL_TIME", null, 4, null));

    static {
        hotTabs = CollectionsKt.listOf(new FeedPagerItem(R.string.feed_tab_hot, "HOT", null, 4, null), new FeedPagerItem(R.string.feed_tab_new, "WAITING", null, 4, null), new FeedPagerItem(R.string.feed_tab_top, "TOP", topPostTabs));
        activeTabs = CollectionsKt.listOf(new FeedPagerItem(R.string.feed_tab_active, "ACTIVE", null, 4, null), new FeedPagerItem(R.string.feed_tab_top, "TOP", topPostTabs), new FeedPagerItem(R.string.feed_tab_followed, "FOLLOWED", null, 4, null));
    }

    public static final List<FeedPagerItem> getActiveTabs() {
        return activeTabs;
    }

    public static final List<FeedPagerItem> getHotTabs() {
        return hotTabs;
    }
}
