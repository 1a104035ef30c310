/*
 * Turns the Outcome of a ranking request into a Resource and posts it to the LiveData the
 * repository gave it. A Success holding a 2xx response becomes Resource.Success of the body, a
 * non-2xx response becomes an error carrying the HTTP code, and an Outcome.Error keeps its own
 * error.
 */
package com.evlalia.android.activity.ranking.leaderboard;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.data.db.model.RankingModel;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

final class RankingResultHandler extends Lambda implements Function1 {
    final MutableLiveData liveData;

    RankingResultHandler(MutableLiveData liveData) {
        super(1);
        this.liveData = liveData;
    }

    @Override
    public Object invoke(Object o) {
        invoke((Outcome) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Outcome<Response<RankingModel>> receiver) {
        final Resource resource;

        if (receiver instanceof Outcome.Success) {
            final Response<RankingModel> response = (Response<RankingModel>) ((Outcome.Success) receiver).getValue();

            if (response.isSuccessful()) {
                RankingModel rankingModel = response.body();

                // A 2xx response with an empty body fails here with a NullPointerException instead
                // of yielding a Success.
                Intrinsics.checkNotNull(rankingModel);

                resource = new Resource.Success<>(rankingModel);
            } else {
                // For example, a 404 response yields a Resource.Error wrapping
                // NetworkCodeException(404).
                resource = new Resource.Error(new NetworkCodeException(response.code()), null, 2, null);
            }
        } else {
            if (!(receiver instanceof Outcome.Error)) throw new NoWhenBranchMatchedException();
            resource = new Resource.Error(((Outcome.Error) receiver).getError(), null, 2, null);
        }

        // postValue works from any thread and delivers the value on the main thread, so this
        // handler need not run there.
        liveData.postValue(resource);
    }
}
