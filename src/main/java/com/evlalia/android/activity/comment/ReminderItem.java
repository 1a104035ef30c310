/*
 * Holds a layout id, a tag and two optional lists, profiles and hashtags, in final fields, with
 * value-style equals, hashCode, toString and copy. The mask-taking constructor and copy$default
 * both fill omitted arguments: the constructor puts in null, while copy$default takes the source
 * item's own fields.
 */
package com.evlalia.android.activity.comment;

import com.evlalia.android.data.db.model.Hashtag;
import com.evlalia.android.data.db.model.Profile;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderItem {
    private final int layout;
    private final int tag;
    private final List<Profile> profiles;
    private final List<Hashtag> hashTags;

    public final int getLayout() {
        return this.layout;
    }

    public final int getTag() {
        return this.tag;
    }


    public final List<Profile> getProfiles() {
        return this.profiles;
    }


    public final List<Hashtag> getHashTags() {
        return this.hashTags;
    }

    public ReminderItem(int layout, int tag, List<? extends Profile> profiles, List<? extends Hashtag> hashTags) {
        this.layout = layout;
        this.tag = tag;
        // The lists are stored as given, not copied, so later changes to a caller's list show
        // through getProfiles and getHashTags; the cast only widens the wildcard type.
        this.profiles = (List)profiles;
        this.hashTags = (List)hashTags;
    }

    /* Default-argument constructor: missing profiles and hashTags become null */
    public ReminderItem(int layout, int tag, List profiles, List hashTags, int mask, DefaultConstructorMarker marker) {
        // Bits 4 and 8 null out profiles and hashTags; layout and tag have no default and are
        // always taken as passed.
        this(layout, tag, (mask & 4) != 0 ? null : profiles, (mask & 8) != 0 ? null : hashTags);
    }

    /**
     * Each set bit keeps that field from item: mask 12 copies item's two lists but uses the new
     * layout and tag.
     */
    public static ReminderItem copy$default(ReminderItem item, int layout, int tag, List profiles, List hashTags, int mask, Object marker) {
        if ((mask & 1) != 0) {
            layout = item.layout;
        }

        if ((mask & 2) != 0) {
            tag = item.tag;
        }

        if ((mask & 4) != 0) {
            profiles = item.profiles;
        }

        if ((mask & 8) != 0) {
            hashTags = item.hashTags;
        }

        return item.copy(layout, tag, profiles, hashTags);
    }

    public final ReminderItem copy(int layout, int tag, List<? extends Profile> profiles, List<? extends Hashtag> hashTags) {
        return new ReminderItem(layout, tag, profiles, hashTags);
    }

    public String toString() {
        return "ReminderItem(layout=" + this.layout + ", tag=" + this.tag + ", profiles=" + this.profiles + ", hashTags=" + this.hashTags + ")";
    }

    public int hashCode() {
        // Layout 2, tag 3 and both lists null give ((2*31+3)*31+0)*31+0 = 62465.
        return (((this.layout * 31 + this.tag) * 31 + (this.profiles != null ? this.profiles.hashCode() : 0)) * 31 + (this.hashTags != null ? this.hashTags.hashCode() : 0));
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ReminderItem) {
                ReminderItem other = (ReminderItem)o;
                // Intrinsics.areEqual counts two null lists as equal and otherwise uses
                // List.equals, which compares elements in order.
                if (this.layout == other.layout && this.tag == other.tag && Intrinsics.areEqual(this.profiles, other.profiles) && Intrinsics.areEqual(this.hashTags, other.hashTags)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
