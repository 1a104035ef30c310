/*
 * Builds the leaderboard request for one ranking type and page, then hands it with a result
 * handler to the inherited auth-retry request methods. fetchRanking returns a new MutableLiveData
 * at once, and the handler posts a Resource into it when the call finishes. The Retrofit call runs
 * through execute, which blocks the calling thread until the response arrives.
 */
package com.evlalia.android.activity.ranking.leaderboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.RankingModel;
import com.evlalia.android.data.net.LeaderBoardApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;


import retrofit2.Response;

public final class RankingRepository extends ObtainAuthRetryManager {
    private final LeaderBoardApi api;

    public RankingRepository(
            LeaderBoardApi api,
            AppPreferences preferences,
            UserApi userApi,
            AuthErrorManager authManager
    ) {
        super(userApi, preferences, authManager);

        this.api = api;
    }

    public final LiveData<Resource<RankingModel>> fetchRanking(
            final String type,
            final int page,
            final int pageSize
    ) {
        // The call is wrapped, not executed here, so the inherited method decides when and how
        // often it runs; each invoke builds a new Retrofit Call, since one Call can be executed
        // only once.
        RankingCall call = new RankingCall(new Function0<Response<RankingModel>>() {
            @Override
            public Response<RankingModel> invoke() {
                try {
                    return api.getRanking(type, page, pageSize).execute();
                } catch (Throwable t) {
                    throw RankingRepository.<RuntimeException>rethrow(t);
                }
            }
        });

        MutableLiveData<Resource<RankingModel>> result = new MutableLiveData<>();
        RankingResultHandler observer = new RankingResultHandler(result);

        // The branch depends on isCorrectObject for Response's Kotlin class; both paths get the
        // same call and handler.
        if (isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class))) {
            this.requestWithPendingCheck(call, observer);
        } else {
            this.requestWithoutResultCheck(call, observer);
        }

        return result;
    }

    // Rethrows the caught exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
