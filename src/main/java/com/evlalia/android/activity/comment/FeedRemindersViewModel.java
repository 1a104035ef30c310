/*
 * Decides which feed reminder cards to show and remembers which ones the user has already seen.
 * Each reminder type is paired with a flag that says whether the user already does what that
 * reminder promotes. A card is built only when its flag is false and the persisted shown-map has
 * no true entry for its type. The shown-map is read and written through a JSON-backed stored
 * property keyed by the RemindersShown class name, and markShown adds to it so later loads skip
 * that type. Type 5 is loaded separately because it needs the featured users from the repository,
 * which FeedItemsObserver joins in.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.evlalia.android.R;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.Hashtag;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.persistance.ColdStartKey;
import com.evlalia.android.data.persistance.RemindersShown;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.StringStoredProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import storage.delegates.core.store.StoreHandle;

public final class FeedRemindersViewModel extends ViewModel {
    private final FeaturedUsersRepository repository;
    private final AppPreferences preferences;
    private final StringStoredProperty cache;
    /**
     * Fixed tags that are attached only to the type 4 (hashtags) reminder.
     */
    private static final List<Hashtag> hashtags =
            CollectionsKt.listOf(
                    new Hashtag("anatomy"),
                    new Hashtag("brain"),
                    new Hashtag("video"),
                    new Hashtag("trauma"));

    public FeedRemindersViewModel(
            FeaturedUsersRepository repository, AppPreferences preferences, ColdStartKey dataScope) {
        super();
        this.repository = repository;
        this.preferences = preferences;
        Gson gson = new Gson();

        String jclass = RemindersShown.class.getName();
        final StoreHandle<String, String> handle = dataScope.getStore();
        // ColdStartKey serves both as the key-value store and as the source of the StoreHandle,
        // and the class name of RemindersShown is the storage key.
        this.cache =
                new ShownRemindersCache(dataScope, gson, jclass, handle);
    }

    /**
     * Emits a single Success synchronously and fetches nothing; shouldDiscus is the flag for type
     * 1, so passing true suppresses the discuss reminder.
     */
    public final LiveData<Resource<List<ReminderItem>>> loadReminders(boolean shouldDiscus) {
        LoginResponse.Data loginData = this.preferences.getLoginData();
        // A missing login counts as zero, which keeps the matching reminder eligible.
        boolean hasFavourites =
                (loginData != null ? loginData.getFavouritePostsCount() : 0L) > 0L;
        boolean followsSections =
                (loginData != null ? loginData.getFollowedSectionsCount() : 0L) > 0L;
        boolean followsTags =
                (loginData != null ? loginData.getFollowedTagsCount() : 0L) > 0L;
        boolean hasFollowedUsers =
                (loginData != null ? loginData.getFollowedUsersCount() : 0L) > 0L;
        // This order becomes the display order of the returned cards, because buildReminderItems
        // preserves input order.
        List<ReminderItem> reminders =
                this.buildReminderItems(
                        CollectionsKt.listOf(
                                TuplesKt.to(1, shouldDiscus),
                                TuplesKt.to(2, hasFavourites),
                                TuplesKt.to(3, followsSections),
                                TuplesKt.to(4, followsTags)));
        MutableLiveData result = (new MutableLiveData());
        result.setValue((Object) (new Resource.Success(reminders)));
        return (LiveData) result;
    }

    /**
     * The returned mediator emits only after the repository LiveData does, and like any
     * MediatorLiveData it observes its source only while it has an active observer.
     */
    public final LiveData<Resource<List<ReminderItem>>> loadFollowedUserReminders() {
        LoginResponse.Data loginData = this.preferences.getLoginData();
        boolean followsUsers =
                (loginData != null ? loginData.getFollowedUsersCount() : 0L) > 0L;
        // If the user follows anyone, or type 5 was already shown, this list is empty and every
        // later emission maps to an empty list.
        List<ReminderItem> reminders =
                this.buildReminderItems(CollectionsKt.listOf(TuplesKt.to(5, followsUsers)));
        final LiveData data = this.repository.getFeaturedUsers();
        MediatorLiveData toBeObserved = new MediatorLiveData();
        toBeObserved.addSource(
                data, new FeedItemsObserver(toBeObserved, data, reminders));
        return (LiveData)toBeObserved;
    }

    /**
     * Read-modify-write of the whole map: existing entries are kept, the given type is set to
     * true, and the result is stored again. Marking the same type twice leaves the map unchanged.
     */
    public final void markShown(int reminderType) {
        RemindersShown reminders = this.getShownReminders();
        HashMap reminder = reminders != null ? reminders.getMap() : null;
        if (reminder == null) reminder = new HashMap();

        Map shownMap = reminder;
        shownMap.put(reminderType, true);
        this.setShownReminders(new RemindersShown(reminder));
    }

    /**
     * Example: items (1,false), (2,true), (3,false), (4,false) with a stored map {3=true} keep
     * types 1 and 4, which gives the discuss card followed by the hashtags card.
     */
    private final List<ReminderItem> buildReminderItems(List<Pair<Integer, Boolean>> items) {
        RemindersShown reminders = this.getShownReminders();
        HashMap<Integer, Boolean> shownMap = reminders != null ? reminders.getMap() : null;
        // No stored value yet means nothing has been shown.
        if (shownMap == null) {
            shownMap = new HashMap<>();
        }

        // keep only reminders whose flag is false and that were not shown before
        List<Pair<Integer, Boolean>> pending = new ArrayList<>();
        Iterator<Pair<Integer, Boolean>> iterator = items.iterator();
        while (iterator.hasNext()) {
            Pair<Integer, Boolean> item = iterator.next();
            boolean keep = false;
            if (!item.getSecond()) {
                // An absent entry and a false entry both mean not yet shown; only a stored true
                // hides the reminder.
                Boolean shown = shownMap.get(item.getFirst());
                if (shown == null) {
                    shown = Boolean.FALSE;
                }
                keep = !shown;
            }
            if (keep) {
                pending.add(item);
            }
        }

        List<ReminderItem> result = new ArrayList<>();
        for (Pair<Integer, Boolean> item : pending) {
            ReminderItem reminder;
            // Each type maps to its own layout, and type 4 is the only one that gets the hashtags
            // list.
            switch (((Number) item.getFirst()).intValue()) {
                case 1:
                    reminder = new ReminderItem(R.layout.item_feed_reminder_discuss, 1, (List)null, (List)null, 12, (DefaultConstructorMarker)null);
                    break;
                case 2:
                    reminder = new ReminderItem(R.layout.item_feed_reminder_favourite, 2, (List)null, (List)null, 12, (DefaultConstructorMarker)null);
                    break;
                case 3:
                    reminder = new ReminderItem(R.layout.item_feed_reminder_categories, 3, (List)null, (List)null, 12, (DefaultConstructorMarker)null);
                    break;
                case 4:
                    reminder = new ReminderItem(R.layout.item_feed_reminder_hashtags, 4, (List)null, hashtags, 4, (DefaultConstructorMarker)null);
                    break;
                case 5:
                    reminder = new ReminderItem(R.layout.item_feed_reminder_users, 5, (List)null, (List)null, 12, (DefaultConstructorMarker)null);
                    break;
                default:
                    // Unknown types produce no card and are dropped below instead of failing.
                    reminder = null;
            }

            if (reminder != null) {
                result.add(reminder);
            }
        }
        return result;
    }

    private final RemindersShown getShownReminders() {
        // Reads go through the stored property each time, so a markShown call is seen by the next
        // build without extra state.
        return (RemindersShown) this.cache.getValue(this, delegatedProperties[0]);
    }

    private final void setShownReminders(RemindersShown value) {
        this.cache.setValue(this, delegatedProperties[0], value);
    }

    /**
     * Property metadata passed to the stored property's getValue and setValue; index 0 stands for
     * shownReminders.
     */
    static final KProperty[] delegatedProperties =
            new KProperty[]{(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(FeedRemindersViewModel.class, "shownReminders", "getShownReminders()Lcom/evlalia/android/data/persistance/RemindersShown;", 0))};
}
