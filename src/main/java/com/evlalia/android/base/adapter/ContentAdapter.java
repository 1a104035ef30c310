/*
 * RecyclerView adapter over a flat list of ContentItem objects. Each item's layout id serves as
 * its view type, its layout resource and its key to a registered binder. add, addItem and addItems
 * register the binder for the layout and attach each item, so the item can later refresh or remove
 * itself. onCreateViewHolder inflates the layout and asks that binder for a holder, and
 * onBindViewHolder hands binding to the same binder.
 */
package com.evlalia.android.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseListAdapter<?, ?> lastBinder;
    private int lastBinderKey;

    private final ArrayList<ContentItem<?>> items;
    private boolean batchMode;
    private final ArrayList<ContentItem<?>> pendingItems;
    /**
     * Maps layout id to binder. The first binder registered for a layout id is kept, and later
     * ones are ignored.
     */
    private final HashMap<Integer, BaseListAdapter<?, ?>> binders;

    public ContentAdapter() {
        this(true);
    }

    public ContentAdapter(boolean hasStableIds) {
        items = new ArrayList<ContentItem<?>>();
        pendingItems = new ArrayList<ContentItem<?>>();
        binders = new HashMap();

        setHasStableIds(hasStableIds);
    }

    private void applyPendingChanges() {
        int start = items.size();
        int count = pendingItems.size();
        items.addAll(pendingItems);
        if (start != 0 || count != 0) {
            super.notifyItemRangeInserted(start, count);
            pendingItems.clear();
        }
    }

    private <Item extends ContentItem<Type>, Type> void bindItems(ArrayList<Item> list, ContentAdapter adapter) {
        for (Item item : list) {
            item.attachAdapter(this);
        }
    }

    public <Item extends ContentItem<Type>, Type, Binder extends BaseListAdapter<Item, Type>> void add(ContentItem<?> item, Binder binder) {
        addItem(item, binder, items.size());
    }

    public <Item extends ContentItem<Type>, Type, Binder extends BaseListAdapter<Item, Type>> void addItem(ContentItem<?> item, Binder binder, int position) {
        // -1 means no position, so nothing is added or registered.
        if (position == -1) return;

        registerBinder(item.getLayoutId(), binder);
        item.attachAdapter(this);
        if (batchMode) {
            // In batch mode the position is ignored. endBatchUpdate appends the queued items at
            // the end and notifies them as one range.
            pendingItems.add(item);
        } else {
            items.add(position, item);
            super.notifyItemInserted(position);
        }
    }

    public <Item extends ContentItem<Type>, Type, Binder extends BaseListAdapter<Item, Type>> void addItems(ArrayList<Item> source, Binder binder, ContentItem<?> after) {
        if (source == null || source.size() == 0) return;

        // Inserts right after the anchor, or at the end when there is none. Example: an anchor at
        // index 2 of 5 items gives index 3, while an anchor not in the list gives indexOf -1 + 1 =
        // 0, and the call returns without changes.
        int listInsert = after != null ? (items.indexOf(after) + 1) : items.size();
        if (after != null && listInsert == 0) return;

        // Only the first item's layout id is registered, so every item in source must share it.
        registerBinder(source.get(0).getLayoutId(), binder);
        bindItems(source, this);
        // Inserts directly and does not queue, even in batch mode.
        items.addAll(listInsert, source);

        //listInsert indicates the first item that was inserted
        notifyItemRangeInserted(listInsert, source.size());
    }

    public void removeRange(int fromIndex, int numItems) {
        items.subList(fromIndex, fromIndex + numItems).clear();
        super.notifyItemRangeRemoved(fromIndex, numItems);
    }

    /**
     * Removes numItems consecutive entries starting at the item's index, so a caller removing a
     * group relies on it being contiguous, as CategorySelector.clear does.
     */
    public void removeItem(ContentItem<?> item, int numItems) {
        int i = items.indexOf(item);
        if (i != -1) {
            removeRange(i, numItems);
        }
    }

    public void clearItems() {
        int size = items.size();
        items.clear();
        super.notifyItemRangeRemoved(0, size);
    }

    public void beginBatchUpdate() {
        batchMode = true;
        pendingItems.clear();
    }

    public void endBatchUpdate() {
        if (batchMode) {
            applyPendingChanges();
        }
        batchMode = false;
    }

    public <Binder extends BaseListAdapter<?, ?>> Binder getBinder(int layoutId) {
        //item type is the same as on previous use, save CPU cycles
        if (lastBinderKey == layoutId) {
            return (Binder) lastBinder;
        }

        lastBinder = binders.get(layoutId);
        lastBinderKey = layoutId;
        return (Binder) lastBinder;
    }

    public <Item extends ContentItem<?>> Item getItem(int position) {
        return (Item) items.get(position);
    }

    public int findPositionById(long id) {
        int result = 0;
        for (ContentItem<?> item : items) {
            if (item.getId() == id) return result;
            ++result;
        }
        return -1;
    }

    public void updateItem(ContentItem<?> item) {
        int position = items.indexOf(item);
        if (position == -1) return;

        notifyItemChanged(position);
    }

    public <Item extends ContentItem<?>> ArrayList<ContentItem<?>> getItems() {
        return items;
    }

    public <Item extends ContentItem<Type>, Type, Binder extends BaseListAdapter<Item, Type>> void registerBinder(int layoutId, Binder binder) {
        if (binders.get(layoutId) != null) return;

        binders.put(layoutId, binder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type is the layout id, so this resolves the binder registered for that
        // layout.
        getBinder(holder.getItemViewType()).bind(this, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, inflated without attaching to the parent, as
        // RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return getBinder(viewType).createViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
