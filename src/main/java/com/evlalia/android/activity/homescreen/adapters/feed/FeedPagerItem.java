/*
 * An immutable value for one feed pager entry: an int title, a feed type string and a list of
 * nested entries. Equality, hash code and text form are all derived from these three fields.
 */
package com.evlalia.android.activity.homescreen.adapters.feed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedPagerItem {
    private final int title;
    private final String feedType;
    private final List<FeedPagerItem> subItems;

    public final int getTitle() {
        return this.title;
    }

    public final String getFeedType() {
        return this.feedType;
    }

    public final List<FeedPagerItem> getSubItems() {
        return this.subItems;
    }

    public final boolean hasSubItems() {
        return !this.subItems.isEmpty();
    }

    public FeedPagerItem(int title, String feedType, List<FeedPagerItem> subItems) {
        this.title = title;
        this.feedType = feedType;
        this.subItems = subItems;
    }

    // Default-argument constructor: bit 4 of the mask means no sub-items were given.
    public FeedPagerItem(int title, String feedType, List subItems, int mask, DefaultConstructorMarker marker) {
        // Only the bit with value 4 is read. Mask 4 or 6 replaces the passed list with an empty
        // one, while mask 0 or 2 keeps it. The title and feed type are always taken as given.
        this(title, feedType, (mask & 4) != 0 ? CollectionsKt.emptyList() : subItems);
    }

    @Override
    public int hashCode() {
        // Computes (title*31 + hash(feedType))*31 + hash(subItems), with null counting as 0. For
        // example, title 2, a null feedType and an empty list (hash 1) give 62*31+1 = 1923.
        int result = this.title * 31;
        String feedType = this.feedType;
        result = (result + (feedType != null ? feedType.hashCode() : 0)) * 31;
        List<FeedPagerItem> subItems = this.subItems;
        return result + (subItems != null ? subItems.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FeedPagerItem(title=" + this.title + ", feedType=" + this.feedType + ", subItems=" + this.subItems + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // The labelled block is left by break only when all three fields match, which falls
            // through to return true. A mismatch, or an object that is not a FeedPagerItem
            // (including null), reaches return false.
            sameValues: {
                if (other instanceof FeedPagerItem) {
                    FeedPagerItem item = (FeedPagerItem)other;
                    if (this.title == item.title && Intrinsics.areEqual(this.feedType, item.feedType) && Intrinsics.areEqual(this.subItems, item.subItems)) {
                        break sameValues;
                    }
                }

                return false;
            }
        }

        return true;
    }
}
