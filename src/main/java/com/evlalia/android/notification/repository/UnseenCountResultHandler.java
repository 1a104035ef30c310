/*
 * Turns the Outcome of the unread-count request into a Resource<Integer> and posts it to the
 * LiveData given at construction. On a 2xx status the Integer body is required. A 2xx reply
 * without a body throws a NullPointerException at checkNotNull before the post, so that LiveData
 * never receives a value. A non-2xx status becomes Resource.Error with a NetworkCodeException of
 * that code. An Outcome.Error forwards its throwable.
 */
package com.evlalia.android.notification.repository;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

/**
 * Converts the request outcome into a Resource and posts it to the live data of NotificationRepository
 */
final class UnseenCountResultHandler extends Lambda implements Function1 {
    final MutableLiveData liveData;

    @Override
    public Object invoke(Object p1) {
        // Casts the untyped argument, delegates, and returns Unit as Function1 requires.
        invoke((Outcome) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(Outcome<Response<Integer>> $receiver) {
        Resource result;
        if ($receiver instanceof Outcome.Success) {
            Response responce = (Response) ((Outcome.Success) $receiver).getValue();
            if (responce.isSuccessful()) {
                Integer value = (Integer) responce.body();
                Intrinsics.checkNotNull(value);
                // Example: a 200 reply with body 7 posts Resource.Success(7).
                result = new Resource.Success(value);
            }
            else {
                result = new Resource.Error(new NetworkCodeException(responce.code()), null, 2, null);
            }
        }
        else if ($receiver instanceof Outcome.Error) {
            result = new Resource.Error(((Outcome.Error) $receiver).getError(), null, 2, null);
        }
        else {
            throw new NoWhenBranchMatchedException();
        }
        // Observers get this on the main thread; only the latest of several quick posts is
        // delivered.
        liveData.postValue(result);
    }

    UnseenCountResultHandler(MutableLiveData liveData) {
        super(1);
        this.liveData = liveData;
    }
}
