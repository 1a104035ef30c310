/*
 * Turns each Resource of users from a LiveData source into a Resource of reminder items and
 * publishes it on a MediatorLiveData. For every emission it copies each reminder from the fixed
 * items list with the received user list attached. It keeps the Resource state (Success, Loading
 * or Error) and the error, and remaps only the data. The items list is set once in the constructor
 * and is read again on each emission.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class FeedItemsObserver<T> implements Observer<T> {

    /**
     * Mediator that receives the mapped value; FeedRemindersViewModel registers this observer on
     * the same mediator.
     */
    final MediatorLiveData result;
    /**
     * Reminder items to decorate; they are read on every emission and never changed here.
     */
    final List items;

    @Override
    public final void onChanged(T t) {
        MutableLiveData output = result;
        Object mapped = null;
        // A null emission is forwarded as null rather than wrapped in a Resource.
        if (t != null) {
            Resource resource = (Resource)t;
            if (resource instanceof Resource.Success) {
                final List users = (List) ((Resource.Success) resource).getResult();
                Iterable reminders = items;
                // Presized to the item count so the copy loop does not grow the list.
                Collection updated = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(reminders, 10)));
                for (Object element : reminders) {
                    ReminderItem item = (ReminderItem) element;
                    // Each reminder is copied with the whole user list, so with 2 reminders and 5
                    // users the output holds 2 items that each carry the same 5 users.
                    updated.add(ReminderItem.copy$default(item, 0, 0, users, null, 11, null));
                }
                mapped = new Resource.Success((List) updated);
            } else if (resource instanceof Resource.Loading) {
                List oldData = (List) ((Resource.Loading) resource).getOldData();
                // Without old data the Loading state is emitted with a null list instead of an
                // empty one.
                if (oldData != null) {
                    final List users = oldData;
                    Iterable reminders = items;
                    Collection updated = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(reminders, 10)));
                    for (Object element : reminders) {
                        ReminderItem item = (ReminderItem) element;
                        updated.add(ReminderItem.copy$default(item, 0, 0, users, null, 11, null));
                    }
                    mapped = updated;
                }
                mapped = new Resource.Loading((List) mapped);
            } else {
                // Resource is handled as having exactly these three states; any other subclass
                // throws instead of emitting nothing.
                if (!(resource instanceof Resource.Error)) {
                    throw new NoWhenBranchMatchedException();
                }

                Throwable error = ((Resource.Error) resource).getError();
                List oldData = (List) ((Resource.Error) resource).getOldData();
                if (oldData != null) {
                    final List users = oldData;
                    Iterable reminders = items;
                    Collection updated = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(reminders, 10)));
                    for (Object element : reminders) {
                        ReminderItem item = (ReminderItem) element;
                        updated.add(ReminderItem.copy$default(item, 0, 0, users, null, 11, null));
                    }
                    mapped = updated;
                }
                // The error is passed through unchanged and only the stale data is remapped.
                mapped = new Resource.Error(error, mapped);
            }
        }
        // Reached on every branch, including null, so the mediator always holds the latest mapped
        // value; setValue is valid here because LiveData calls observers on the main thread.
        output.setValue(mapped);
    }

    public FeedItemsObserver(MediatorLiveData result, LiveData source, List items) {
        this.result = result;
        this.items = items;
    }
}
