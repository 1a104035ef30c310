/*
 * Records the outcome of one token upload and then detaches. A Resource.Success stores false
 * through updateResendFirebaseTokenTime, and any other value stores true.
 */
package com.evlalia.android.push2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

/**
 * Helper to be able to remove this AFTER the result.
 */
public final class TokenObserver implements Observer {

    final LiveData data;
    final TokenCallback callback;

    public TokenObserver(LiveData data, TokenCallback callback) {
        super();
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onChanged(Object o) {
        if (o instanceof Resource.Success) {
            TokenUpdater.getPreferences(callback.updater).updateResendFirebaseTokenTime(false);
        }
        else {
            TokenUpdater.getPreferences(callback.updater).updateResendFirebaseTokenTime(true);
        }
        // Removing inside onChanged means only the first posted value is recorded, and the
        // LiveData no longer holds a reference to this observer.
        data.removeObserver(this);
    }
}
