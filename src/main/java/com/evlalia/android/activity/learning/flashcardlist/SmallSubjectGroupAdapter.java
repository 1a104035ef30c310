/*
 * Subject group list adapter that uses the small row layout and never shows the bolt icon; binding
 * and clicks are inherited.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import com.evlalia.android.R;
import com.evlalia.android.data.db.model.SubjectGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SmallSubjectGroupAdapter extends SubjectGroupListAdapter {
    private final int layoutResId2 = R.layout.item_flashcard_group_small;

    /**
     * onCreateViewHolder inflates whatever this returns, so every row uses the small layout.
     */
    @Override
    public int getItemLayoutResId() {
        return this.layoutResId2;
    }

    public SmallSubjectGroupAdapter(List<SubjectGroup> items, Function1<? super SubjectGroup, Unit> onItemClick) {
        super(items, false, onItemClick);
    }
}
