/*
 * Section of a ContentAdapter that keeps its own list of items, all built with one layout id, and
 * mirrors additions into the adapter. addAll converts data through a binder; when load-more is on,
 * it adds a header on the first batch and one load-more item at the end. In silent mode items are
 * only stored, and replaceWith later empties the adapter and pushes every stored item into it.
 */
package com.evlalia.android.base.adapter;

import java.util.ArrayList;
import java.util.List;

public class CategorySelector<Item extends ContentItem<Type>, Type> {

    private ArrayList<Item> items = new ArrayList<>();
    private ContentAdapter adapter;
    private int layoutId;
    private boolean silent = false;

    private boolean loadMore;

    public CategorySelector(ContentAdapter adapter, int layoutId, boolean loadMore) {
        this.adapter = adapter;
        this.layoutId = layoutId;
        this.loadMore = loadMore;
    }

    public <Binder extends BaseListAdapter<Item, Type>> void replaceWith(Binder binder) {
        adapter.clearItems();
        adapter.addItems(items, binder, null);
    }

    public <Binder extends BaseListAdapter<Item, Type>> void addAll(List<Type> elements, Binder binder, ContentItem<?> item) {
        // Drops the previous batch's trailing load-more item before appending. Example with
        // load-more on: three elements first give a header, three items and a load-more item (5);
        // two more then remove the load-more item (4) and append two items and a new load-more
        // item (7).
        if (loadMore && getCount() > 0) {
            removeItem(getLastItem());
        }

        ArrayList<Item> converted = ContentItem.createItems(elements, layoutId, binder, loadMore && getCount() == 0, loadMore);
        items.addAll(items.size(), converted);
        if (!silent) {
            adapter.addItems(converted, binder, item);
        }
    }

    public Item getItem(int position) {
        return (Item) items.get(position);
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Item getLastItem() {
        return getItem(getCount() - 1);
    }

    public void clear() {
        if (items != null && items.size() > 0) {
            adapter.removeItem(items.get(0), items.size());
            items.clear();
        }
    }

    public CategorySelector<Item, Type> setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public int getCount() {
        return items.size();
    }

    public void removeItem(Item item) {
        if (item == null) return;

        items.remove(item);
        adapter.removeItem(item, 1);
    }

    public Item findById(long id) {
        for (Item item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }
}
