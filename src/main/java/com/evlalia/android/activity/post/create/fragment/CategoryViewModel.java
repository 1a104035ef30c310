package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.f0;
import androidx.lifecycle.w;
import androidx.lifecycle.z;

import com.evlalia.android.data.db.model.Category;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

import kotlin.v.d.l;

public final class CategoryViewModel extends f0 {
    private final CategoryRepository repository;

    public CategoryViewModel(CategoryRepository categoryRepository) {
        l.e(categoryRepository, "repository");
        super();
        this.repository = categoryRepository;
    }

    /**
     * Each call builds a new mediator over a new repository query. A cached list arrives at once;
     * otherwise a fetch starts.
     */
    public final LiveData<Resource<List<Category>>> getCategories() {
        LiveData<Resource<List<Category>>> observeCategories = this.repository.observeCategories();
        w mediator = new w();
        final z categoryObserver = new CategoryObserver(mediator, observeCategories);
        mediator.n(observeCategories, categoryObserver);
        return mediator;
    }
}
