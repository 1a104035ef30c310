/*
 * Receives ProviderInstaller's asynchronous result and posts it as an InstallState. Success
 * becomes installed with error code 0 and no intent; failure keeps the given error code and
 * intent.
 */
package com.evlalia.android.base;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.security.ProviderInstaller;

public final class InstallCallback implements ProviderInstaller.ProviderInstallListener {
    final MutableLiveData liveData;

    @Override
    public void onProviderInstalled() {
        this.liveData.postValue(new InstallStateHolder.InstallState(true, 0, null, 6, null));
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        this.liveData.postValue(new InstallStateHolder.InstallState(false, errorCode, intent));
    }

    InstallCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }
}
