/*
 * Gives the UI the repository's ranking results through a new MediatorLiveData for each fetch,
 * relaying every Resource the repository posts. Each call starts a new request; nothing is cached
 * between calls.
 */
package com.evlalia.android.activity.ranking.leaderboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.data.db.model.RankingModel;
import com.evlalia.android.libs.bricks.Resource;

public final class RankingViewModel extends ViewModel {
    private final RankingRepository repository;

    public RankingViewModel(final RankingRepository repository) {
        this.repository = repository;
    }

    public final LiveData<Resource<RankingModel>> fetchRanking(
            final String type,
            final int page,
            final int pageSize
    ) {
        LiveData<Resource<RankingModel>> data = repository.fetchRanking(type, page, pageSize);
        MediatorLiveData<Resource<RankingModel>> result = new MediatorLiveData<>();

        // addSource subscribes only while the mediator has an active observer, so values flow once
        // the UI observes the result.
        result.addSource(data, new RankingObserver(result, data));

        return result;
    }
}
