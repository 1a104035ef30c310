// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID is not served here and
// its servers can't be reached). The instance id and the token are made here, once, and kept in the
// app's SharedPreferences (in memory when no FirebaseApp was initialized).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String STORE = "com.google.firebase.iid.stand_in";
    private static FirebaseInstanceId instance;

    private String id;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        synchronized (this) {
            if (id == null) {
                SharedPreferences store = store();
                id = store != null ? store.getString("id", null) : null;
                token = store != null ? store.getString("token", null) : null;
                if (id == null || token == null) {
                    id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
                    token = id + ":" + UUID.randomUUID().toString().replace("-", "");
                    if (store != null) {
                        store.edit().putString("id", id).putString("token", token).apply();
                    }
                }
            }
        }
        final String resultId = id;
        final String resultToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return resultId;
            }

            @Override
            public String getToken() {
                return resultToken;
            }
        });
    }

    /** Drops the instance id and its token, as the platform does when it rotates them; the next
     *  getInstanceId() makes new ones (FirebaseMessagingService.onNewToken then tells the app). */
    public void deleteInstanceId() {
        synchronized (this) {
            id = null;
            token = null;
            SharedPreferences store = store();
            if (store != null) {
                store.edit().clear().apply();
            }
        }
    }

    private static SharedPreferences store() {
        try {
            return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }
}
