/*
 * Supplies three leaderboard tabs, weekly, monthly and all-time, to a ViewPager; each tab pairs a
 * localized title with the type string passed to LeaderboardFragment.newInstance. getCount,
 * getPageTitle and getItem all index the same fixed list, so the array in the constructor sets the
 * tab order.
 */
package com.evlalia.android.activity.ranking.leaderboard.view;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evlalia.android.R;
import com.evlalia.android.activity.ranking.leaderboard.fragment.LeaderboardFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LeaderboardPagerAdapter extends FragmentPagerAdapter {
    private final List<TabEntry> entries;

    public LeaderboardPagerAdapter(
            FragmentManager fm,
            Context context
    ) {
        super(fm);

        // Order here is the tab order, and each entry's type string is what its fragment receives.
        TabEntry[] tabEntryArray = {
                new TabEntry(context.getString(R.string.leaderboard_weekly), "WEEKLY"),
                new TabEntry(context.getString(R.string.leaderboard_monthly), "MONTHLY"),
                new TabEntry(context.getString(R.string.leaderboard_all_time), "ALL_TIME"),
        };

        this.entries = CollectionsKt.listOf(tabEntryArray);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return entries.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when it holds no fragment for that tab yet; later
        // visits reuse the fragment it kept.
        final TabEntry entry = entries.get(i);

        LeaderboardFragment fragment = LeaderboardFragment.Companion.newInstance(entry.getType());
        return fragment;
    }

    /**
     * Value pair of tab title and type, with equality, hash and text form built from both fields.
     */
    public static final class TabEntry {
        private final String title;
        private final String type;

        public TabEntry(
                String title,
                String type
        ) {
            this.title = title;
            this.type = type;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getType() {
            return this.type;
        }

        @Override
        public boolean equals(Object other) {
            // The same instance is equal at once; otherwise both fields are compared with
            // null-tolerant equality.
            if (this != other) {
                if (other instanceof TabEntry) {
                    TabEntry entry = (TabEntry) other;
                    if (Intrinsics.areEqual(this.title, entry.title) && Intrinsics.areEqual(this.type, entry.type)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String title = this.title;
            // Combines as title hash times 31 plus type hash, using 0 for null; a null title and
            // null type give 0.
            int result = ((title != null ? title.hashCode() : 0) * 31);
            String type = this.type;
            return result + (type != null ? type.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "RankingEntry(title=" + this.title + ", type=" + this.type + ")";
        }
    }
}
