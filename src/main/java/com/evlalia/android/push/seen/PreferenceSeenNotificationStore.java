package com.evlalia.android.push.seen;

import android.content.SharedPreferences;

import com.evlalia.android.push.domain.model.PushNotification;

import java.util.ArrayList;
import java.util.List;

import kotlin.b0.g_2;
import kotlin.q;
import kotlin.r.j_2;
import kotlin.v.d.l;

/**
 * Keeps seen ids in memory and mirrors them as one string under notifications.seenId, with each id
 * written by SeenIdFormatter.
 */
public final class PreferenceSeenNotificationStore implements SeenNotificationStore {
    private final SharedPreferences preferences;
    private List seenIds;

    public PreferenceSeenNotificationStore(SharedPreferences preferences) {
        l.e(preferences, "preferences");
        this.preferences = preferences;
        this.seenIds = j_2.h();
        String stringValue = this.preferences.getString("notifications.seenId", "");
        // A missing or null entry is read as an empty string.
        String old = stringValue != null ? stringValue : "";
        l.d(old, "preferences.getString(entryKey, \"\") ?: \"\"");
        Iterable parts = g_2.j0(old, new String[]{", "}, false, 0, 6, null);
        ArrayList<Long> ids = new ArrayList<>();

        for (String part : (Iterable<String>) parts) {
            Long id = g_2.k(part);
            // Parts whose conversion yields null are dropped and never reach the list.
            if (id != null) {
                ids.add(id);
            }
        }

        this.seenIds = ids;
    }

    private final void save() {
        SharedPreferences.Editor editor = this.preferences.edit();
        l.b(editor, "editor");
        editor.putString("notifications.seenId", j_2.K(this.seenIds, null, null, null, 0, null, SeenIdFormatter.INSTANCE, 31, null));
        editor.apply();
    }

    public boolean isSeen(PushNotification notification) {
        l.e(notification, "notification");
        String stringValue = this.preferences.getString("notifications.seenId", "");
        if (stringValue != null) {
            String message = System.nanoTime() + " " + Thread.currentThread().getName() + ' ' + "##SPNS Pref" + ": " + stringValue;
            System.out.println(message);
        }

        // Reads the list under the same lock that markSeen replaces it under.
        synchronized (this) {
            return this.seenIds.contains(notification.getId());
        }
    }

    public void markSeen(PushNotification notification) {
        l.e(notification, "notification");
        synchronized (this) {
            // Replaces the list instead of changing it in place, then writes the whole list back.
            // Both steps run under the lock, so saves happen in the same order as updates.
            this.seenIds = j_2.X(this.seenIds = j_2.R(this.seenIds, notification.getId()), 20);
            this.save();
            q unit = q.a;
        }
    }

    public boolean isEmpty() {
        return this.seenIds.isEmpty();
    }
}
