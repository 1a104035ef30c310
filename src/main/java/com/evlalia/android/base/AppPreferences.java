/*
 * Typed accessors over a key-value PreferenceStore for onboarding flags, a screen counter, the
 * login token, login JSON and resend timestamps. Each getter supplies its own default, so an unset
 * key still yields a defined value. isFirstTimeOpen takes its default from whether a login token
 * exists, checked through AccountPolicy. Login data is kept as a JSON string and parsed with Gson
 * on every read, so each call returns a new object, and changes to it are not written back.
 */
package com.evlalia.android.base;

import com.google.gson.Gson;
import com.evlalia.android.data.db.model.LoginResponse;

public class AppPreferences {

    public PreferenceStore store;

    public AppPreferences(PreferenceStore store) {
        this.store = store;
    }

    public void incrementOpenedScreensCounter() {
        // Wraps at Integer.MAX_VALUE so the increment cannot overflow: a stored MAX_VALUE becomes
        // 1 rather than a negative number.
        int value = getOpenedScreensCounter();
        if (value == Integer.MAX_VALUE) {
            value = 0;
        }
        store.putInt("opened_screens_counter", value + 1);
    }


    public boolean isInvitedFriends() {
        return store.getBoolean("invited_friends", false);
    }

    public void setInvitedFriends(boolean invitedFriends) {
        store.putBoolean("invited_friends", invitedFriends);
    }

    public boolean isFeedbackSent() {
        return store.getBoolean("sended_feedback", false);
    }

    public void setFeedbackSent(boolean state) {
        store.putBoolean("sended_feedback", state);
    }

    public boolean isFirstTimeOpen() {
        // Until the flag is written, a device with a saved login token is not treated as a first
        // open.
        boolean defaultValue = !AccountPolicy.hasToken(this);
        return store.getBoolean("is_first_time_open", defaultValue);
    }

    public void setFirstTimeOpenDone() {
        store.putBoolean("is_first_time_open", false);
    }

    public boolean isLearnFirstTimeOpen() {
        return store.getBoolean("learn_first_time_open", false);
    }

    public void markLearnFirstTimeOpen() {
        store.putBoolean("learn_first_time_open", true, true);
    }

    public boolean consumeDiscussFirstTime() {
        // Read-then-clear: the first call returns true, or whatever was stored, and later calls
        // return false until the key is written again or the store is cleared.
        boolean status = store.getBoolean("discuss_first_time_data_key", true);
        store.putBoolean("discuss_first_time_data_key", false);
        return status;
    }

    public boolean consumeLibraryFirstTime() {
        // Same one-shot pattern as consumeDiscussFirstTime, with its own key.
        boolean status = store.getBoolean("library_first_time_data_key", true);
        store.putBoolean("library_first_time_data_key", false);
        return status;
    }

    public int getOpenedScreensCounter() {
        return store.getInt("opened_screens_counter", 0);
    }

    public void setLoginData(String loginData) {
        // A null argument removes the key, so getLoginDataJson then falls back to null.
        if (loginData == null) {
            store.remove("login_data");
        } else {
            store.putString("login_data", loginData, false);
        }
    }

    public String getLoginDataJson() {
        return store.getString("login_data", null);
    }

    public LoginResponse.Data getLoginData() {
        final Gson gson = new Gson();
        // Parsed on each call. When no JSON is stored, Gson returns null for the null string, a
        // case that AccountPolicy.isLoginComplete handles.
        return gson.fromJson(getLoginDataJson(), LoginResponse.Data.class);
    }

    public void setLastLoginUpdateTime(long time) {
        store.putLong("last_login_update_time", time);
    }

    public boolean isLoginUpdateDue(long delay) {
        // The -1 default makes an unset time read as long past, so the update is due on the first
        // check.
        long loginUpdateTime = store.getLong("last_login_update_time", -1L);
        return System.currentTimeMillis() - loginUpdateTime >= delay;
    }

    public boolean isFirebaseTokenResendDue() {
        long updateTime = store.getLong("resend_firebase_token_time", -1L);
        // 1000 * 60 * 60 * 6 = 21,600,000 ms, which fits in an int before widening to long.
        long delay = 1000 * 60 * 60 * 6; // 6 hours
        return System.currentTimeMillis() - updateTime >= delay;
    }

    public void updateResendFirebaseTokenTime(boolean reset) {
        if (!reset) {
            store.putLong("resend_firebase_token_time", System.currentTimeMillis());
        } else {
            store.putLong("resend_firebase_token_time", -1L);
        }
    }

    public void setLoginToken(String loginToken) {
        store.putString("login_token", loginToken, true);
    }

    public String getLoginToken() {
        return store.getString("login_token", null);
    }

    public boolean isNotificationEnabled() {
        return store.getBoolean("notification_status", true);
    }

    public void setNotificationEnabled(boolean flag) {
        store.putBoolean("notification_status", flag);
    }

    public void clear() {
        store.clearAll();
    }

    public void markExpiredTrialShown() {
        store.putBoolean("expired_trial_already_been_shown", true, true);
    }

    public boolean isExpiredTrialShown() {
        return store.getBoolean("expired_trial_already_been_shown", false);
    }
}
