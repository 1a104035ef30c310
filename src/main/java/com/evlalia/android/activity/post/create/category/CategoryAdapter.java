/*
 * Shows categories as checkboxes in a RecyclerView and wraps each Category in a CategoryItem that
 * uses the item_post_category layout and reports the category's id as its item id.
 * createViewHolder gives each inflated checkbox a two-state circle drawable. bind then checks the
 * box by comparing the held selectedId with the row's category, writes the name and stores the
 * Category as the checkbox tag. Only a change to checked reaches the listener given at
 * construction, with the checkbox as argument; setSelectedId changes which row binds as checked,
 * and the adapter itself never calls it.
 */
package com.evlalia.android.activity.post.create.category;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.adapter.BaseListAdapter;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.Category;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends BaseListAdapter<CategoryAdapter.CategoryItem, Category> {

    private final Function1<View, Unit> checkListener;
    /**
     * Starts at -1, so no row binds as checked unless a category's id is -1.
     */
    private Long selectedId;

    public CategoryAdapter(Function1<? super View, Unit> checkListener) {
        super();
        Intrinsics.checkNotNullParameter(checkListener, "checkListener");
        this.checkListener = (Function1<View, Unit>) checkListener;
        selectedId = -1L;
    }

    /**
     * Returns the id last given to setSelectedId, or -1 if it was never called.
     */
    public final long getSelectedId() {
        Long id = selectedId;
        Intrinsics.checkNotNull(id);
        return id.longValue();
    }

    /**
     * Rows already on screen keep their checked state until they are bound again.
     */
    public final void setSelectedId(long id) {
        selectedId = id;
    }

    @Override
    public void bind(ContentAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Uses the holder's current adapter position, so the item matches the row as it stands now
        // rather than when the holder was created.
        ContentItem contentItem = adapter.getItem(viewHolder.getAdapterPosition());
        Intrinsics.checkNotNullExpressionValue(contentItem, "content");
        Category category = (Category) contentItem.getData();
        if (category != null) {
            View view = viewHolder.itemView;
            AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
            Intrinsics.checkNotNullExpressionValue(appCompatCheckBox, "cbCategory");
            // The listener is removed before setChecked so that setting a recycled row's state
            // does not fire the old listener and report a selection the user never made.
            appCompatCheckBox.setOnCheckedChangeListener(null);
            // Compares by value against the category's Long id: with selectedId 5, the category
            // with id 5 is checked and every other row is unchecked.
            appCompatCheckBox.setChecked(Intrinsics.areEqual(selectedId, category.getId()));
            AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
            Intrinsics.checkNotNullExpressionValue(appCompatCheckBox2, "cbCategory");
            appCompatCheckBox2.setText(category.getName());
            AppCompatCheckBox appCompatCheckBox3 = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
            Intrinsics.checkNotNullExpressionValue(appCompatCheckBox3, "cbCategory");
            // The tag carries the Category because the listener only receives the view and must
            // read the tag to learn which row was checked.
            appCompatCheckBox3.setTag(category);
            ((AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean z) {
                    // Unchecking is ignored; only a box turning checked calls the listener.
                    if (z) {
                        checkListener.invoke(button);
                    }
                }
            });
        }
    }

    @Override
    public CategoryItem create(int pos, Category item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return new CategoryItem(item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        VectorDrawableCompat checkedDrawable = VectorDrawableCompat.create(view.getResources(), R.drawable.ic_check_circle_full, null);
        VectorDrawableCompat uncheckDrawable = VectorDrawableCompat.create(view.getResources(), R.drawable.ic_circle_28, null);
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
        Intrinsics.checkNotNullExpressionValue(appCompatCheckBox, "view.cbCategory");
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the checked entry must come before
        // the empty state set, which matches any state; in the reverse order the unchecked circle
        // would always show.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateListDrawable.addState(new int[0], uncheckDrawable);
        Unit qVar = Unit.INSTANCE;
        appCompatCheckBox.setButtonDrawable(stateListDrawable);
        return new CategoryViewHolder(view, view);
    }

    public static final class CategoryItem extends ContentItem<Category> {

        private static final int LAYOUT_RES = R.layout.item_post_category;
        public static final Companion companion = new Companion();

        public CategoryItem(Category category) {
            super(LAYOUT_RES, category);
            Intrinsics.checkNotNullParameter(category, "category");
        }

        @Override
        public long getId() {
            // Uses the category id as the stable row id and falls back to the base id only when
            // there is no data.
            return getData() == null ? super.getId() : ((Category) getData()).getId().longValue();
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the same layout resource that every CategoryItem passes to its base class.
             */
            public final int getLayoutRes() {
                return CategoryItem.LAYOUT_RES;
            }
        }
    }
}
