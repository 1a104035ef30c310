/*
 * Remembers the ids of the last 20 notifications marked seen. It keeps them in a list and mirrors
 * that list to SharedPreferences as one string, separated by a comma and a space, under a single
 * key. The constructor loads that string once. After that, isSeen answers from the in-memory list,
 * and markSeen appends, trims and writes back.
 */
package com.evlalia.android.push.seen;

import android.content.SharedPreferences;

import com.evlalia.android.push.domain.model.PushNotification;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceSeenNotificationStore implements SeenNotificationStore {
    private final SharedPreferences preferences;
    private List seenIds;

    public PreferenceSeenNotificationStore(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
        this.seenIds = CollectionsKt.emptyList();
        String stringValue = this.preferences.getString("notifications.seenId", "");
        String old = stringValue != null ? stringValue : "";
        Intrinsics.checkNotNullExpressionValue(old, "preferences.getString(entryKey, \"\") ?: \"\"");
        // Pieces that do not parse as a long are dropped, so a missing entry or garbled text loads
        // as an empty list.
        Iterable parts = StringsKt.split(old, new String[]{", "}, false, 0);
        ArrayList<Long> ids = new ArrayList<>();

        for (String part : (Iterable<String>) parts) {
            Long id = StringsKt.toLongOrNull(part);
            if (id != null) {
                ids.add(id);
            }
        }

        this.seenIds = ids;
    }

    private final void save() {
        SharedPreferences.Editor editor = this.preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putString("notifications.seenId", CollectionsKt.joinToString(this.seenIds, ", ", "", "", -1, "...", SeenIdFormatter.INSTANCE));
        editor.apply();
    }

    public boolean isSeen(PushNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        String stringValue = this.preferences.getString("notifications.seenId", "");
        if (stringValue != null) {
            // The stored string is only printed here; the answer comes from the in-memory list,
            // not from preferences.
            String message = System.nanoTime() + " " + Thread.currentThread().getName() + ' ' + "##SPNS Pref" + ": " + stringValue;
            System.out.println(message);
        }

        synchronized (this) {
            return this.seenIds.contains(notification.getId());
        }
    }

    public void markSeen(PushNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        synchronized (this) {
            // Keeps only the newest 20 ids: with ids 1 to 20 stored, marking 21 leaves 2 to 21.
            // The list is replaced rather than changed in place, and a repeated id is stored
            // again, not merged.
            this.seenIds = CollectionsKt.takeLast(this.seenIds = CollectionsKt.plus(this.seenIds, notification.getId()), 20);
            this.save();
            Unit unit = Unit.INSTANCE;
        }
    }

    public boolean isEmpty() {
        return this.seenIds.isEmpty();
    }
}
