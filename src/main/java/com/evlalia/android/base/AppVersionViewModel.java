/*
 * Exposes the app version to the UI. Each getAppVersion call starts a new repository fetch and
 * returns a fresh MediatorLiveData that copies the fetched values through MediatorForwarder.
 */
package com.evlalia.android.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.data.db.model.AppVersion;
import com.evlalia.android.libs.bricks.Resource;

public final class AppVersionViewModel extends ViewModel {
    private final AppVersionRepository repository;

    public AppVersionViewModel(AppVersionRepository repository) {
        super();
        this.repository = repository;
    }

    public final LiveData<Resource<AppVersion>> getAppVersion() {
        LiveData<Resource<AppVersion>> fetchAppVersion = this.repository.fetchAppVersion();
        MediatorLiveData mediator = new MediatorLiveData();
        // The mediator listens to the source only while the mediator itself has an active
        // observer.
        mediator.addSource(fetchAppVersion, new MediatorForwarder<>(mediator, fetchAppVersion));
        return mediator;
    }
}
