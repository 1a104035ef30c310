/*
 * Sends the device's push token and instance id to the server and reports the result as LiveData.
 * uploadToken packs both strings into one FirebaseTokenRequest and wraps a blocking execute() of
 * the service call in a Function0 and a RequestWrapper. It pairs these with a TokenResultHandler
 * bound to a new MutableLiveData and hands both to a request method inherited from
 * ObtainAuthRetryManager. Unlike NotificationRepository, it returns the LiveData itself rather
 * than a Flow.
 */
package com.evlalia.android.push.token.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.FirebaseTokenRequest;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.firebasetoken.data.service.FirebaseTokenService;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;


import retrofit2.Response;

public final class FirebaseTokenRepository extends ObtainAuthRetryManager {
    private final FirebaseTokenService api;

    public FirebaseTokenRepository(FirebaseTokenService api,
                                   AppPreferences preferences,
                                   UserApi userApi,
                                   AuthErrorManager authManager) {
        super(userApi, preferences, authManager);

        this.api = api;
    }

    /**
     * The returned LiveData holds no value at first; a single result is posted later by
     * TokenResultHandler.
     */
    public final LiveData<Resource<Unit>> uploadToken(final String token, final String instanceId) {
        MutableLiveData<Resource<Unit>> liveData = new MutableLiveData<>();

        // Built once, outside the lambda, so each run of TokenCall sends this same request object.
        final FirebaseTokenRequest request = new FirebaseTokenRequest(token, instanceId);
        final class TokenCall extends Lambda<Response<Object>> implements Function0<Response<Object>> {
            TokenCall() {
                super(0);
            }

            @Override
            public Response<Object> invoke() {
                try {
                    // execute() blocks the thread that calls get() on the wrapper until the
                    // exchange ends. A checked IOException escapes through sneakyThrow unchanged.
                    return api.updateFirebaseToken(request).execute();
                } catch (Throwable thrown) {
                    throw FirebaseTokenRepository.<RuntimeException>sneakyThrow(thrown);
                }
            }
        }
        Function0<Response<Object>> call = new TokenCall();
        RequestWrapper wrapper = new RequestWrapper(call);
        TokenResultHandler handler = new TokenResultHandler(liveData);

        // The isCorrectObject check on Response's Kotlin class picks which inherited request path
        // runs; both get the same wrapper and handler.
        boolean correctObject = isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (correctObject) {
            this.requestWithPendingCheck(wrapper, handler);
        }
        else if (!correctObject) {
            this.requestWithoutResultCheck(wrapper, handler);
        }

        return liveData;
    }

    // Rethrows the call's checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates without
        // wrapping.
        throw (T) thrown;
    }
}
