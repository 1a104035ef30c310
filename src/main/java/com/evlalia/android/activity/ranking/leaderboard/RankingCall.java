/*
 * Wraps a Retrofit ranking request in a ValueSupplier so the repository's retry requests can run
 * it; each get invokes the stored function anew.
 */
package com.evlalia.android.activity.ranking.leaderboard;

import com.evlalia.android.data.db.model.RankingModel;
import com.evlalia.android.libs.bricks.ValueSupplier;

import kotlin.jvm.functions.Function0;

import retrofit2.Response;

public final class RankingCall implements ValueSupplier {
    final Function0<Response<RankingModel>> call;

    public RankingCall(Function0<Response<RankingModel>> call) {
        this.call = call;
    }

    @Override
    public Object get() {
        return call.invoke();
    }
}
