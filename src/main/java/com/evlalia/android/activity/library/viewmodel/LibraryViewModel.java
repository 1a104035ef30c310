/*
 * Exposes the repository's section tree to the UI by relaying the repository's LiveData through a
 * MediatorLiveData. Each getSections call starts a new fetchSections request and returns a new
 * mediator.
 */
package com.evlalia.android.activity.library.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.activity.library.repository.LibraryRepository;
import com.evlalia.android.data.db.model.Section;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

public final class LibraryViewModel extends ViewModel {
    private final LibraryRepository repository;

    public LibraryViewModel(final LibraryRepository repository) {
        super();
        this.repository = repository;
    }

    public final LiveData<Resource<List<Section>>> getSections() {
        final LiveData<Resource<List<Section>>> sourceLiveData = repository.fetchSections();
        final MediatorLiveData wrapperLiveData = new MediatorLiveData();
        // The mediator observes the source only while it has active observers itself, and
        // SourceObserver copies each Resource into it unchanged.
        wrapperLiveData.addSource(sourceLiveData, new SourceObserver(wrapperLiveData, sourceLiveData));
        return wrapperLiveData;
    }

    public static final class SourceObserver<T> implements Observer<T> {
        final MediatorLiveData mediator;

        public SourceObserver(MediatorLiveData mediatorLiveData, LiveData liveData) {
            mediator = mediatorLiveData;
        }

        @Override
        public final void onChanged(T t) {
            final Resource<List<Section>> resource = (Resource) t;
            // setValue is used because mediator sources are delivered on the main thread.
            mediator.setValue(resource);
        }
    }
}
