/*
 * Handles completion of the Firebase instance id task. Only when the task succeeds and both the id
 * and the token are non-null are they uploaded through the repository held by TokenUpdater. A
 * TokenObserver is attached to the upload's LiveData to record the outcome, and the token is also
 * passed to AppEventsLogger. A failed task or a missing id or token ends silently, with no upload
 * and no preference change.
 */
package com.evlalia.android.push2;

import androidx.lifecycle.LiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.Unit;

/**
 * Fired REGARDLESS of changing Token. Do not treat this as [FirebaseInstanceIdService.onTokenRefresh]
 */
final class TokenCallback implements OnCompleteListener<InstanceIdResult> {
    final TokenUpdater updater;

    TokenCallback(TokenUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            InstanceIdResult result = task.getResult();
            if (result != null) {
                final String id = result.getId();
                if (id != null) {
                    // The result is fetched a second time for the token; both reads come from the
                    // same completed task.
                    InstanceIdResult result2 = task.getResult();
                    if (result2 != null) {
                        final String token = result2.getToken();
                        if (token != null) {
                            LiveData<Resource<Unit>> data = TokenUpdater.getRepository(updater).uploadToken(token, id);
                            // observeForever needs no lifecycle owner, so the observer stays until
                            // TokenObserver removes itself. It must be called on the main thread,
                            // where listeners added without an executor run.
                            data.observeForever(new TokenObserver(data, this));

                            com.facebook.appevents.AppEventsLogger.setPushNotificationsRegistrationId(token);
                        }
                    }
                }
            }
        }

    }
}
