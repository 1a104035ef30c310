/*
 * Serves the broadcast list as a Flow of Resource values. Each getBroadcast call creates its own
 * LiveData and wraps a blocking Retrofit fetch in a BroadcastSupplier. It adds a BroadcastObserver
 * that posts into that LiveData and hands both to one of the request methods inherited from
 * ObtainAuthRetryManager. The returned Flow emits whatever the observer posts.
 */
package com.evlalia.android.push.broadcast;

import kotlin.jvm.functions.Function0;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.push.provider.BroadcastProvider;
import com.evlalia.android.push.model.BroadcastListResponse;
import com.evlalia.android.push.data.service.PushNotificationService;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.flow.Flow;

import retrofit2.Response;

public final class BroadcastRepository extends ObtainAuthRetryManager implements BroadcastProvider {
    private final PushNotificationService service;

    public BroadcastRepository(
            PushNotificationService service,
            AppPreferences preferences,
            UserApi userApi,
            AuthErrorManager authManager
    ) {
        super(userApi, preferences, authManager);
        this.service = service;
    }

    public final PushNotificationService getService() {
        return this.service;
    }

    @Override
    public Flow<Resource<BroadcastListResponse>> getBroadcast() {
        MutableLiveData liveData = new MutableLiveData();
        BroadcastSupplier supplier = new BroadcastSupplier(new BroadcastFetcher());
        BroadcastObserver broadcastObserver = new BroadcastObserver(liveData);
        // The check on Response's class only picks between the two inherited request paths; the
        // supplier and observer are the same either way.
        boolean correctObject = this.isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (correctObject) {
            this.requestWithPendingCheck(supplier, broadcastObserver);
        } else if (!correctObject) {
            this.requestWithoutResultCheck(supplier, broadcastObserver);
        }
        // A collector that starts after the result was posted still receives it, because LiveData
        // hands its latest value to each new observer.
        return androidx.lifecycle.FlowLiveDataConversions.asFlow(liveData);
    }

    private final class BroadcastFetcher extends Lambda<Response<BroadcastListResponse>> implements Function0<Response<BroadcastListResponse>> {
        BroadcastFetcher() {
            super(0);
        }

        @Override
        public Response<BroadcastListResponse> invoke() {
            try {
                // execute() blocks the calling thread until the HTTP response arrives or the
                // request fails.
                return getService().getBroadcast().execute();
            } catch (Throwable thrown) {
                // rethrow never returns normally; the outer throw only satisfies the compiler.
                throw rethrow(thrown);
            }
        }

        // Passes checked exceptions on unchanged, as the Kotlin caller expects.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
