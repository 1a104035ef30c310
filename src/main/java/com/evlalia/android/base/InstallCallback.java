package com.evlalia.android.base;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

/**
 * a() reports installed with no error. b() reports not installed with the given error code and
 * intent.
 */
public final class InstallCallback implements f.d.a.d.c.a.a_2 {
    final MutableLiveData liveData;

    @Override
    public void a() {
        this.liveData.k(new InstallStateHolder.InstallState(true, 0, null, 6, null));
    }

    @Override
    public void b(int errorCode, Intent intent) {
        this.liveData.k(new InstallStateHolder.InstallState(false, errorCode, intent));
    }

    InstallCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }
}
