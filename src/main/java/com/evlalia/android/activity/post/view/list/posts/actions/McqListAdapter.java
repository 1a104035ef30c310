/*
 * Shows multiple-choice questions in a RecyclerView, one question per row. Each McqListEntry
 * carries a whole McqItemPack, a quizIndex that picks which question of the pack the row shows,
 * and a selectedChoice slot. fromModels builds such an entry from McqModel objects, shuffling each
 * question's choices. bind shows the chosen question in a McqItemViewHolder and reports clicks,
 * together with the entry, to the listener given to the constructor.
 */
package com.evlalia.android.activity.post.view.list.posts.actions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.activity.learning.flashcardholder.McqItemViewHolder;
import com.evlalia.android.base.adapter.BaseListAdapter;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.McqItem;
import com.evlalia.android.data.db.model.McqItemPack;
import com.evlalia.android.data.db.model.McqModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;

public final class McqListAdapter extends BaseListAdapter<McqListAdapter.McqListEntry, McqItemPack> {

    private final Function2<View, McqListEntry, Unit> itemClickListener;

    public McqListAdapter(Function2<? super View, ? super McqListEntry, Unit> itemClickListener) {
        // The wildcard-typed listener is cast, unchecked, to the exact View and McqListEntry
        // signature so it can be stored and invoked directly.
        this.itemClickListener = (Function2<View, McqListEntry, Unit>) itemClickListener;
    }

    @Override
    public void bind(ContentAdapter contentAdapter, RecyclerView.ViewHolder holder) {
        McqItemViewHolder viewHolder = (McqItemViewHolder) holder;
        // content is final so the click callback below can capture it and report this same entry
        // when the row is clicked.
        final McqListEntry content = contentAdapter.getItem(holder.getAdapterPosition());
        McqItemPack mcqItemPack = content.getData();

        int quizIndex = content.getQuizIndex();
        // The index comes from the entry and defaults to 0, and a value outside the pack's quiz
        // list makes get throw IndexOutOfBoundsException.
        McqItem mcqItem = mcqItemPack.getQuiz().get(quizIndex);

        viewHolder.bind(mcqItem, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onItemClicked(view);
                return Unit.INSTANCE;
            }

            public void onItemClicked(@NotNull View view) {
                // The listener is read through getClickListener at click time, and a null listener
                // makes the click a no-op.
                Function2<View, McqListEntry, Unit> itemClickListener = getClickListener();
                if (itemClickListener != null) {
                    itemClickListener.invoke(view, content);
                }
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new McqItemViewHolder(view);
    }

    @NonNull
    @Override
    public McqListEntry create(int viewType, @NonNull McqItemPack mcqItem) {
        return new McqListEntry(viewType, mcqItem);
    }

    public final McqListEntry fromModels(int viewType, @NotNull List<McqModel> mcqModelList) {
        // The list is presized to the number of models.
        List<McqItem> mcqItemList = new ArrayList(CollectionsKt.collectionSizeOrDefault(mcqModelList, 10));

        for (McqModel mcqModel : mcqModelList) {
            // Choices are shuffled into a new random order for each model, so two calls on the
            // same models can give different orders; the other fields are passed through as read
            // from the model.
            mcqItemList.add(new McqItem(mcqModel.getId(), mcqModel.getAnswered(), mcqModel.getContents(), mcqModel.getLearningCategory(), CollectionsKt.shuffled(mcqModel.getChoices()), mcqModel.getTopLearningCategory(), mcqModel.getAvailablePoints(), mcqModel.getExplanation()));
        }

        // All questions go into one pack and one entry, whose quizIndex starts at 0, so the first
        // question is shown.
        return new McqListEntry(viewType, new McqItemPack(mcqItemList));
    }

    public final Function2<View, McqListEntry, Unit> getClickListener() {
        return this.itemClickListener;
    }

    public static final class McqListEntry extends ContentItem<McqItemPack> {

        /**
         * Both fields default to 0 and change only through the setters, and bind reads quizIndex
         * each time the row is bound.
         */
        private int quizIndex;
        private int selectedChoice;

        public McqListEntry(int viewType, @NonNull McqItemPack mcqItem) {
            super(viewType, mcqItem);
        }

        public final int getSelectedChoice() {
            return selectedChoice;
        }

        public final int getQuizIndex() {
            return quizIndex;
        }

        public final void setSelectedChoice(int selectedChoice) {
            this.selectedChoice = selectedChoice;
        }

        public final void setQuizIndex(int quizIndex) {
            this.quizIndex = quizIndex;
        }
    }

}
