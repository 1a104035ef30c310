/*
 * Replaces one entry of a posts list with an unlock-all-flashcards promotion card and logs an
 * analytics event each time the card is shown.
 */
package com.evlalia.android.activity.flashcard;

import com.evlalia.android.R;
import com.evlalia.android.activity.post.view.list.posts.BasePostsListFragment;
import com.evlalia.android.base.adapter.AdapterItem;
import com.evlalia.android.base.adapter.AdapterUtils;
import com.evlalia.android.tracking.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlashcardPromotion {

    public static final class Companion {

        private Companion() {}

        /**
         * index must point at an existing adapter entry; the card is bound through
         * HolderConfigurer, whose later button runs onLaterAction.
         */
        public final void show(BasePostsListFragment fragment, Function0<Unit> onLaterAction, int index) {
            AdapterUtils utils = AdapterUtils.INSTANCE;
            AdapterItem promotion = utils.createItem(R.layout.item_v2_feed_reminder_unlock_all_flashcards, new HolderConfigurer(fragment, onLaterAction));
            // Removing one entry before inserting at the same index makes the promotion take that
            // entry's place, so the list length stays the same.
            fragment.adapter.removeRange(index, 1);
            fragment.adapter.addItem((AdapterItem) promotion, utils, index);
            AnalyticsTracker.INSTANCE.trackSimpleEvent("Premium - Show card promotion screen");
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Single shared Companion through which show is called.
     */
    public static final Companion companion = new Companion(null);
}
