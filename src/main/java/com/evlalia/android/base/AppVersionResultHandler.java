/*
 * Turns the Outcome of the app version request into a Resource and posts it to the LiveData that
 * AppVersionRepository handed in.
 */
package com.evlalia.android.base;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.data.db.model.AppVersion;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

final class AppVersionResultHandler extends Lambda implements Function1 {
    final MutableLiveData liveData;

    @Override
    public Object invoke(Object outcome) {
        invoke((Outcome<Response<AppVersion>>) outcome);
        return Unit.INSTANCE;
    }

    public final void invoke(Outcome<Response<AppVersion>> receiver) {
        Resource resource;
        if (receiver instanceof Outcome.Success) {
            Response response = (Response) ((Outcome.Success) receiver).getValue();
            // A 2xx response must carry a body, and a null body makes checkNotNull throw instead
            // of posting anything. Any other status, say 404, becomes an error that carries
            // NetworkCodeException(404).
            if (response.isSuccessful()) {
                Object body = response.body();
                Intrinsics.checkNotNull(body);
                AppVersion version = (AppVersion) body;
                resource = new Resource.Success<>(version);
            } else {
                resource = new Resource.Error<>(new NetworkCodeException(response.code()), null, 2, null);
            }
        } else {
            // Only Success and Error are handled; any other Outcome subtype throws
            // NoWhenBranchMatchedException.
            if (!(receiver instanceof Outcome.Error)) {
                throw new NoWhenBranchMatchedException();
            }
            resource = new Resource.Error<>(((Outcome.Error) receiver).getError(), null, 2, null);
        }
        // postValue allows this to run on a background thread; observers receive the value later
        // on the main thread.
        this.liveData.postValue(resource);
    }

    AppVersionResultHandler(MutableLiveData liveData) {
        super(1);
        this.liveData = liveData;
    }
}
