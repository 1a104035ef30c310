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

import e.r.a.a.i_2;

import kotlin.q;
import kotlin.v.c.l;

/**
 * Single-choice category list: a row shows checked only when its category id equals selectedId.
 */
public final class CategoryAdapter extends BaseListAdapter<CategoryAdapter.CategoryItem, Category> {

    private final l<View, q> checkListener;
    /**
     * -1 marks "nothing selected", so a category whose id is -1 would show as checked.
     */
    private Long selectedId;

    public CategoryAdapter(l<? super View, q> checkListener) {
        super();
        kotlin.v.d.l.e(checkListener, "checkListener");
        this.checkListener = (l<View, q>) checkListener;
        selectedId = -1L;
    }

    /**
     * Returns -1 until setSelectedId has been called.
     */
    public final long getSelectedId() {
        Long id = selectedId;
        kotlin.v.d.l.c(id);
        return id.longValue();
    }

    public final void setSelectedId(long id) {
        selectedId = id;
    }

    @Override
    public void bind(ContentAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        kotlin.v.d.l.e(adapter, "adapter");
        kotlin.v.d.l.e(viewHolder, "viewHolder");
        ContentItem contentItem = adapter.getItem(viewHolder.j());
        kotlin.v.d.l.d(contentItem, "content");
        Category category = (Category) contentItem.getData();
        if (category != null) {
            View view = viewHolder.itemView;
            AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
            kotlin.v.d.l.d(appCompatCheckBox, "cbCategory");
            // Rows are recycled, so the checked state is set on every bind; a reused row would
            // otherwise keep the previous category's state.
            appCompatCheckBox.setChecked(kotlin.v.d.l.a(selectedId, category.getId()));
            AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
            kotlin.v.d.l.d(appCompatCheckBox2, "cbCategory");
            appCompatCheckBox2.setText(category.getName());
            AppCompatCheckBox appCompatCheckBox3 = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
            kotlin.v.d.l.d(appCompatCheckBox3, "cbCategory");
            // The tag carries the bound Category so that checkListener can tell which category was
            // chosen from the button alone.
            appCompatCheckBox3.setTag(category);
            ((AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean z) {
                    // Only a change to checked reaches checkListener. Unchecking is ignored, so
                    // updating selectedId and redrawing the other rows is left to the listener.
                    if (z) {
                        checkListener.invoke(button);
                    }
                }
            });
        }
    }

    @Override
    public CategoryItem create(int pos, Category item) {
        kotlin.v.d.l.e(item, "item");
        return new CategoryItem(item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        kotlin.v.d.l.e(view, "view");
        i_2 checkedDrawable = i_2.b(view.getResources(), R.drawable.ic_check_circle_full, null);
        i_2 uncheckDrawable = i_2.b(view.getResources(), R.drawable.ic_circle_28, null);
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(ResourceIds.cbCategory);
        kotlin.v.d.l.d(appCompatCheckBox, "view.cbCategory");
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The empty state set matches every
        // state, so the unchecked drawable must stay after the checked one.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateListDrawable.addState(new int[0], uncheckDrawable);
        q qVar = q.a;
        appCompatCheckBox.setButtonDrawable(stateListDrawable);
        // The same view is passed twice because CategoryViewHolder ignores its first argument.
        return new CategoryViewHolder(view, view);
    }

    public static final class CategoryItem extends ContentItem<Category> {

        /**
         * Every category row uses the same layout.
         */
        private static final int LAYOUT_RES = R.layout.item_post_category;
        public static final Companion companion = new Companion();

        public CategoryItem(Category category) {
            super(LAYOUT_RES, category);
            kotlin.v.d.l.e(category, "category");
        }

        @Override
        public long getId() {
            // The category id serves as the item id when data is present. A category with a null
            // id throws NullPointerException when it is unboxed.
            return getData() == null ? super.getId() : ((Category) getData()).getId().longValue();
        }

        public static final class Companion {
            private Companion() {
            }

            public final int getLayoutRes() {
                return CategoryItem.LAYOUT_RES;
            }
        }
    }
}
