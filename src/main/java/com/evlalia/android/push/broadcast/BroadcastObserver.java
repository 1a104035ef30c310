/*
 * Turns the outcome of one broadcast-list request into a Resource and posts it to the LiveData
 * given at construction. A successful Retrofit response with a 2xx status becomes Resource.Success
 * carrying the parsed body. A non-2xx status or a failed outcome becomes Resource.Error. Each
 * invocation that returns normally posts one value.
 */
package com.evlalia.android.push.broadcast;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.push.model.BroadcastListResponse;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

final class BroadcastObserver extends Lambda implements Function1 {
    final MutableLiveData liveData;

    @Override
    public Object invoke(Object outcome) {
        // Untyped entry point the caller invokes: it casts, delegates and returns Unit because the
        // function has no result.
        invoke((Outcome) outcome);
        return Unit.INSTANCE;
    }

    public final void invoke(Outcome outcome) {
        Resource value;
        Intrinsics.checkNotNullParameter(outcome, "$receiver");
        if (outcome instanceof Outcome.Success) {
            Response response = (Response)((Outcome.Success)outcome).getValue();
            Intrinsics.checkNotNullExpressionValue(response, "response");
            if (response.isSuccessful()) {
                Object body = response.body();
                // A 2xx response with no body throws here instead of posting, so the LiveData gets
                // no value for that request.
                Intrinsics.checkNotNull(body);
                BroadcastListResponse broadcast = (BroadcastListResponse)body;
                value = new Resource.Success(broadcast);
                this.liveData.postValue(value);
            } else {
                // A non-2xx status such as 404 is carried as NetworkCodeException(404).
                value = new Resource.Error(new NetworkCodeException(response.code()), null, 2, null);
                this.liveData.postValue(value);
            }
        } else {
            if (!(outcome instanceof Outcome.Error)) {
                throw new NoWhenBranchMatchedException();
            }

            value = new Resource.Error(((Outcome.Error)outcome).getError(), null, 2, null);
            this.liveData.postValue(value);
        }
    }

    BroadcastObserver(MutableLiveData liveData) {
        super(1);
        this.liveData = liveData;
    }
}
