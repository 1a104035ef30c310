/*
 * A one-argument Kotlin function that turns an Outcome wrapping a Retrofit Response into a
 * Resource<Unit>. A Success with a 2xx status yields Resource.Success(Unit), and the body is
 * ignored. Any other status becomes Resource.Error holding a NetworkCodeException with that code,
 * for example 404. An Outcome.Error passes its throwable on as Resource.Error.
 */
package com.evlalia.android.notification.repository;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

/**
 * Converts the request outcome into a Resource and posts it to the live data of NotificationRepository
 */
final class ActiveResultHandler extends Lambda implements Function1 {
    final MutableLiveData liveData;

    @Override
    public Object invoke(Object p1) {
        // The untyped entry point casts its argument and delegates, then returns Unit as the
        // Function1 contract requires.
        invoke((Outcome) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(Outcome<Response<Object>> $receiver) {
        Resource result;
        if ($receiver instanceof Outcome.Success) {
            Response responce = (Response) ((Outcome.Success) $receiver).getValue();
            if (responce.isSuccessful()) {
                result = new Resource.Success<Unit>(Unit.INSTANCE);
            }
            else {
                result = new Resource.Error(new NetworkCodeException(responce.code()), null, 2, null);
            }
        }
        else if ($receiver instanceof Outcome.Error) {
            result = new Resource.Error(((Outcome.Error) $receiver).getError(), null, 2, null);
        }
        else {
            // Reached only if an Outcome is neither Success nor Error; nothing is posted in that
            // case.
            throw new NoWhenBranchMatchedException();
        }
        // postValue may be called from any thread. Observers get the value on the main thread, and
        // if several posts land before delivery, only the last one is seen.
        liveData.postValue(result);
    }

    ActiveResultHandler(MutableLiveData liveData) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
        this.liveData = liveData;
    }
}
