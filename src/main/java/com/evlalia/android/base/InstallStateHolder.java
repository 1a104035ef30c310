/*
 * Tracks whether the security provider check has passed and publishes the result as LiveData.
 * startInstallCheck either posts an installed state directly or runs ProviderInstaller
 * asynchronously, whose InstallCallback posts the outcome. isInstalled reads the latest posted
 * value.
 */
package com.evlalia.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.security.ProviderInstaller;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InstallStateHolder {
    /**
     * Starts empty, so before anything is posted getValue is null and isInstalled reports false.
     */
    private MutableLiveData<InstallState> installState = new MutableLiveData<>();

    public static final class InstallState {
        private final int errorCode;
        private final boolean installed;
        private final Intent intent;

        public InstallState(boolean installed, int errorCode, Intent intent) {
            this.installed = installed;
            this.errorCode = errorCode;
            this.intent = intent;
        }

        public final int getErrorCode() {
            return this.errorCode;
        }

        public final boolean getInstalled() {
            return this.installed;
        }

        // Bits of mask select the defaults false, 0 and null
        public InstallState(boolean installed, int errorCode, Intent intent, int mask, DefaultConstructorMarker marker) {
            // For example, mask 6 sets bits 2 and 4: installed is kept, while errorCode is forced
            // to 0 and intent to null. Mask 7 defaults all three.
            this((mask & 1) != 0 ? false : installed, (mask & 2) != 0 ? 0 : errorCode, (mask & 4) != 0 ? null : intent);
        }

        public InstallState() {
            this(false, 0, null, 7, null);
        }

        public String toString() {
            return "State(installed=" + this.installed + ", errorCode=" + this.errorCode + ", intent=" + this.intent + ")";
        }

        public int hashCode() {
            int installedHash = this.installed ? 1 : 0;
            // Combines the fields with multiplier 31. For example, installed true, errorCode 2 and
            // no intent give (1*31+2)*31+0 = 1023.
            int result = ((installedHash * 31) + this.errorCode) * 31;
            Intent intent = this.intent;
            return result + (intent != null ? intent.hashCode() : 0);
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InstallState) {
                    InstallState installState = (InstallState) obj;
                    if (!(this.installed == installState.installed && this.errorCode == installState.errorCode && Intrinsics.areEqual(this.intent, installState.intent))) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    public final LiveData<InstallState> getInstallState() {
        return this.installState;
    }

    /**
     * Returns this so a caller can chain getInstallState. Because postValue is asynchronous,
     * isInstalled may still be false right after this returns.
     */
    public final InstallStateHolder startInstallCheck(Context context) {
        requestInstallCheck(context, this.installState);
        return this;
    }

    public final boolean isInstalled() {
        InstallState state = getInstallState().getValue();
        if (state != null) {
            return state.getInstalled();
        }
        return false;
    }

    private final void requestInstallCheck(Context context, MutableLiveData<InstallState> liveData) {
        // Above API level 21 the provider check is skipped and installed is posted straight away;
        // older versions run ProviderInstaller.
        if (Build.VERSION.SDK_INT > 21) {
            liveData.postValue(new InstallState(true, 0, null, 6, null));
        } else {
            ProviderInstaller.installIfNeededAsync(context, new InstallCallback(liveData));
        }
    }
}
