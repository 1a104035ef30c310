/*
 * Wraps one piece of list data with a layout id, a random id and a link to the ContentAdapter
 * holding it. Once attached, an item refreshes itself through setData or notifyChanged and removes
 * itself through dismiss. The static factories build items through a binder's create; createItems
 * adds placeholders with null data before and after the data items when a header or load-more item
 * is requested.
 */
package com.evlalia.android.base.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ContentItem<ItemType> {
    private boolean dismissed = false;

    public enum ViewKind {
        FOOTER, HEADER, LOADMORE, ITEM
    }

    ;

    private final int layoutId;
    private final long id;
    private ContentAdapter adapter;
    private ItemType data;

    public ContentItem(int layoutId, ItemType data) {
        ViewKind kind = ViewKind.ITEM;
        this.layoutId = layoutId;
        this.data = data;
        // Masking the sign bit keeps the id non-negative. The value comes from a random UUID, so
        // ids are very likely but not certain to be unique.
        id = UUID.randomUUID().getMostSignificantBits() & 0x7fffffffffffffffl;
    }

    public long getId() {
        return id;
    }

    public ItemType getData() {
        return data;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void dismiss() {
        // Removes at most once: after the first removal the dismissed flag makes further calls do
        // nothing. Before an adapter is attached, nothing happens and the flag stays false.
        if (adapter != null && !isDismissed()) {
            adapter.removeItem(this, 1);
            dismissed = true;
        }
    }

    public void setViewKind(ViewKind kind) {
    }

    public void attachAdapter(ContentAdapter adapter) {
        this.adapter = adapter;
    }

    public void setData(ItemType data) {
        this.data = data;
        notifyChanged();
    }

    public void notifyChanged() {
        if (adapter != null) {
            adapter.updateItem(this);
        }
    }

    @Override
    public String toString() {
        return "ContentItem{" +
                "layoutId=" + layoutId +
                ", id=" + id +
                '}';
    }

    public static <ItemType, Item extends ContentItem<ItemType>, Binder extends BaseListAdapter<Item, ItemType>> Item createTyped(int layoutId, Binder binder, ViewKind kind) {
        Item item;
        item = (Item) binder.create(layoutId, null);
        item.setViewKind(kind);
        return item;
    }

    public static <ItemType, Item extends ContentItem<ItemType>, Binder extends BaseListAdapter<Item, ItemType>> Item create(ItemType data, int layoutId, Binder binder) {
        Item item;
        item = (Item) binder.create(layoutId, data);
        return item;
    }

    /**
     * Example: two data items with header and loadMore both true give four items: a placeholder,
     * the two data items, then another placeholder, all with the same layout id.
     */
    public static <ItemType, Item extends ContentItem<ItemType>> ArrayList<Item> createItems(List<ItemType> dataItems, int layoutId, BaseListAdapter<Item, ItemType> binder, boolean header, boolean loadMore) {
        ArrayList<Item> items = new ArrayList<>();
        if (header) {
            items.add(createTyped(layoutId, binder, ViewKind.HEADER));
        }
        for (ItemType data : dataItems) {
            items.add(create(data, layoutId, binder));
        }

        if (loadMore) {
            items.add(createTyped(layoutId, binder, ViewKind.LOADMORE));
        }

        return items;
    }
}
