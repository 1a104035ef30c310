/*
 * Shows multiple-choice items step by step. getItemCount returns a position counter instead of the
 * list size, and isEnabledAt raises that counter by one, so items appear as they are reached. The
 * data lives in items, which filteredItems can narrow; getCurrentItems uses the filter when one is
 * set. setItems and refresh clear the filter through setSelectionMode(false), which recounts
 * answered items and resets the position. recordAnswer writes results into McqItem objects that
 * both lists share, and getProgress and getRatio always measure against the full items list.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.activity.learning.flashcardholder.McqItemViewHolder;
import com.evlalia.android.data.db.model.FlashcardSubjectModel;
import com.evlalia.android.data.db.model.McqChoice;
import com.evlalia.android.data.db.model.McqItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

public final class McqItemAdapter
extends AbstractFlashcardAdapter<McqItemViewHolder> {
    /**
     * Null means no filter. When set, it holds McqItem objects taken from items, so an answer
     * changed through either list shows in both.
     */
    private List<McqItem> filteredItems;
    /**
     * Starts empty. setItems replaces it, and so does clearSelection when no filter is set.
     */
    private List<McqItem> items;

    public McqItemAdapter() {
        this.items = new ArrayList<McqItem>();
    }

    /**
     * A null result counts as unanswered in restorePosition and hasItems, and as neither right nor
     * wrong in getProgress and getRatio.
     */
    private final void resetAnswer(McqItem mcqItem) {
        mcqItem.setHasCorrectAnswer(null);
    }

    private final List<McqItem> getCurrentItems() {
        List<McqItem> list = this.filteredItems;
        if (list == null) {
            return this.items;
        }
        return list;
    }

    // Moves the position past all items that already have an answer.
    private final void restorePosition() {
        // Example: with 5 current items and 2 answered, the position is set to 2, then isEnabledAt
        // raises it to 3 and inserts row 2. The answered items plus the next open one are shown.
        // With all 5 answered, the position stays at 5.
        int answered = 0;
        for (McqItem mcqItem : this.getCurrentItems()) {
            if (mcqItem.getHasCorrectAnswer() != null) {
                ++answered;
            }
        }
        this.setPosition(this.getCurrentItems().isEmpty() ? 0 : answered);
        this.isEnabledAt();
    }

    /**
     * The position is recomputed before notifyDataSetChanged so that the redraw reads the new
     * getItemCount.
     */
    private final void refreshProgress() {
        this.restorePosition();
        this.notifyDataSetChanged();
    }

    @Override
    public int getHeaderCount() {
        // This is the size of the filter when one is set, otherwise the size of items; hasItems
        // compares getItemCount against it.
        return this.getCurrentItems().size();
    }

    @Override
    public String getTitle(int position) {
        // An out-of-range position, or a missing category or name, falls back to an empty string;
        // getSubtitle returns null in the same cases.
        McqItem mcqItem = CollectionsKt.getOrNull(this.getCurrentItems(), position);
        if (mcqItem != null) {
            FlashcardSubjectModel learningCategory = mcqItem.getLearningCategory();
            if (learningCategory != null) {
                String name = learningCategory.getName();
                if (name != null) {
                    return name;
                }
            }
        }
        return "";
    }

    @Override
    public String getSubtitle(int position) {
        McqItem mcqItem = CollectionsKt.getOrNull(this.getCurrentItems(), position);
        if (mcqItem != null) {
            FlashcardSubjectModel learningCategory = mcqItem.getLearningCategory();
            if (learningCategory != null) {
                return learningCategory.getName();
            }
        }
        return null;
    }

    // Share of all items that were answered wrongly.
    @Override
    public double getProgress() {
        // Only FALSE is counted, so unanswered items add nothing. The divisor is the full items
        // size even while a filter is set. Example: 1 wrong of 4 gives 0.25. An empty list gives 0
        // / 0.0, which is NaN.
        int wrong = 0;
        for (McqItem mcqItem : this.items) {
            if (Intrinsics.areEqual(mcqItem.getHasCorrectAnswer(), Boolean.FALSE)) {
                ++wrong;
            }
        }
        return wrong * 1.0 / this.items.size();
    }

    @Override
    public boolean isEnabledAt() {
        // Advances by one only while the position is below the current item count. It then calls notifyItemInserted
        // with the position from before the step.
        if (this.getPosition() < this.getCurrentItems().size()) {
            this.setPosition(this.getPosition() + 1);
            this.notifyItemInserted(this.getPosition() - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasItems() {
        // True once getItemCount(), which returns the position, equals the item count and the last current
        // item has a result.
        if (this.getItemCount() == this.getHeaderCount() && (McqItem)CollectionsKt.lastOrNull(this.getCurrentItems()) != null && ((McqItem)CollectionsKt.lastOrNull(this.getCurrentItems())).getHasCorrectAnswer() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // Sorts items by id in place and clears every answer. setItems then drops any filter and
        // recounts zero answered items, so a non-empty list ends with a position of 1.
        if (this.items.size() > 1) {
            CollectionsKt.sortWith(this.items, new IdComparator<McqItem>());
        }
        Iterator<McqItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            this.resetAnswer(iterator.next());
        }
        this.setItems(this.items);
    }

    @Override
    public void setSelectionMode(boolean retryMode) {
        List list;
        // Retry mode filters the current list, so calling it while a filter is set narrows that
        // filter further. Null answers count as not correct and are kept. Passing false drops the
        // filter and leaves answers untouched.
        if (retryMode) {
            // Keeps only the items that were not answered correctly.
            ArrayList<McqItem> notCorrect = new ArrayList<McqItem>();
            for (McqItem mcqItem : this.getCurrentItems()) {
                if (!Intrinsics.areEqual(mcqItem.getHasCorrectAnswer(), Boolean.TRUE)) {
                    notCorrect.add(mcqItem);
                }
            }
            list = CollectionsKt.toMutableList(notCorrect);
        } else {
            list = null;
        }
        this.filteredItems = list;
        if (list != null) {
            // Clears the answers of the kept items. These are the same objects as in items, so
            // getRatio and getProgress stop counting them too. Example: answers [TRUE, FALSE,
            // null, TRUE] keep two items, both reset, and refreshProgress sets the position to 1.
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                this.resetAnswer((McqItem)iterator.next());
            }
        }
        this.refreshProgress();
    }

    @Override
    public void clearSelection() {
        // Keeps the first position-1 items in order and shuffles the rest, which includes the last
        // item currently shown. Example: position 3 over 6 items keeps indices 0 and 1 and
        // shuffles 2 to 5. Position 0 or 1 shuffles the whole list. The position itself does not
        // change.
        int keptCount = this.getPosition() < 1 ? 0 : this.getPosition() - 1;
        List remaining = SequencesKt.toMutableList(SequencesKt.drop(CollectionsKt.asSequence(this.getCurrentItems()), keptCount));
        Collections.shuffle(remaining);
        List shuffled = CollectionsKt.toMutableList(CollectionsKt.plus(CollectionsKt.take(this.getCurrentItems(), keptCount), remaining));
        List<McqItem> list = this.filteredItems;
        // A set filter, even an empty one, takes the reordered list; without a filter it replaces items.
        if (list != null) {
            this.filteredItems = shuffled;
        } else {
            this.items = shuffled;
        }
        this.notifyDataSetChanged();
    }

    public final List<McqItem> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(McqItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter((Object)holder, "holder");
        // Binds from the filter when one is set, using the listener from getClickListener.
        holder.bind(this.getCurrentItems().get(position), this.getClickListener());
    }

    @Override
    public McqItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing parent gives the row its layout params, and false leaves the row unattached so
        // the list can add it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mcq, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new McqItemViewHolder(itemView);
    }

    public final boolean recordAnswer(long id, List<McqChoice> answers) {
        Intrinsics.checkNotNullParameter(answers, "answers");
        // Looks the id up in the full items list, not the filter, and returns false when no item
        // matches. An empty answers list counts as all correct. Returns true only when the stored
        // result changes (null to a value, or TRUE and FALSE swapped); recording the same result
        // again returns false. It neither notifies the adapter nor moves the position.
        Iterator<McqItem> iterator = this.items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next().getId() == id) break;
            ++index;
        }
        if (index == -1) {
            return false;
        }
        boolean allCorrect = true;
        for (McqChoice choice : answers) {
            if (!choice.getCorrect()) {
                allCorrect = false;
                break;
            }
        }
        Boolean previous = this.items.get(index).getHasCorrectAnswer();
        this.items.get(index).setHasCorrectAnswer(allCorrect);
        boolean unchanged = Intrinsics.areEqual((Object)previous, (Object)allCorrect);
        return true ^ unchanged;
    }

    public final void setItems(List<McqItem> list) {
        Intrinsics.checkNotNullParameter(list, "newItems");
        // Stores the given list itself, then clears the filter and recomputes the position through
        // setSelectionMode(false).
        this.items = list;
        this.setSelectionMode(false);
    }

    @Override
    public int getItemCount() {
        // Returns the position counter, not the list size, so only items reached so far are bound.
        return this.getPosition();
    }

    // Share of all items that were answered correctly.
    @Override
    public double getRatio() {
        // Counts TRUE over the full items size. Example: 3 correct of 4 gives 0.75. Together with
        // getProgress the sum stays below 1 while any item is unanswered. An empty list gives NaN.
        int correct = 0;
        for (McqItem mcqItem : this.items) {
            if (Intrinsics.areEqual(mcqItem.getHasCorrectAnswer(), Boolean.TRUE)) {
                ++correct;
            }
        }
        return correct * 1.0 / this.items.size();
    }
}
