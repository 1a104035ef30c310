/*
 * Gives the UI the category list by asking CategoryRepository for it and mirroring that LiveData
 * through a CategoryObserver on a new MediatorLiveData.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.data.db.model.Category;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryViewModel extends ViewModel {
    private final CategoryRepository repository;

    public CategoryViewModel(CategoryRepository categoryRepository) {
        super();
        Intrinsics.checkNotNullParameter(categoryRepository, "repository");
        this.repository = categoryRepository;
    }

    /**
     * Each call runs observeCategories again and builds a new mediator; the repository cache
     * decides whether a network fetch happens. Values flow only while the returned LiveData has an
     * active observer.
     */
    public final LiveData<Resource<List<Category>>> getCategories() {
        LiveData<Resource<List<Category>>> observeCategories = this.repository.observeCategories();
        MediatorLiveData mediator = new MediatorLiveData();
        final Observer categoryObserver = new CategoryObserver(mediator, observeCategories);
        mediator.addSource(observeCategories, categoryObserver);
        return mediator;
    }
}
