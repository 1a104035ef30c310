/*
 * Fetches the app version over the network and exposes it as LiveData. fetchAppVersion wraps a
 * blocking Retrofit call in AppVersionSupplier and ResponseSupplier. It hands that supplier,
 * together with an AppVersionResultHandler, to one of the inherited request methods and returns
 * the LiveData at once. The handler posts the result into the LiveData later.
 */
package com.evlalia.android.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.data.db.model.AppVersion;
import com.evlalia.android.data.net.AppVersionApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import retrofit2.Response;

public final class AppVersionRepository extends ObtainAuthRetryManager {
    private final AppVersionApi appVersionApi;

    public AppVersionRepository(AppVersionApi api, AppPreferences preferences, UserApi userApi, AuthErrorManager authManager) {
        super(userApi, preferences, authManager);
        this.appVersionApi = api;
    }

    public final AppVersionApi getAppVersionApi() {
        return this.appVersionApi;
    }

    public final LiveData<Resource<AppVersion>> fetchAppVersion() {
        MutableLiveData<Resource<AppVersion>> liveData = new MutableLiveData<>();
        ResponseSupplier sourceObtainCoroutine = new ResponseSupplier(new AppVersionSupplier());
        AppVersionResultHandler obtainAuthCoroutine = new AppVersionResultHandler(liveData);
        // The inherited isCorrectObject check on the Retrofit Response class picks which inherited
        // request method runs. Both methods receive the same supplier and handler.
        boolean isCorrectObject = isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (isCorrectObject) {
            requestWithPendingCheck(sourceObtainCoroutine, obtainAuthCoroutine);
        } else if (!isCorrectObject) {
            requestWithoutResultCheck(sourceObtainCoroutine, obtainAuthCoroutine);
        }
        return liveData;
    }

    private final class AppVersionSupplier extends Lambda<Response<AppVersion>> implements Function0<Response<AppVersion>> {
        AppVersionSupplier() {
            super(0);
        }

        @Override
        public final Response<AppVersion> invoke() {
            try {
                // execute blocks the calling thread until the HTTP response arrives or the call
                // fails.
                return AppVersionRepository.this.getAppVersionApi().getAppVersion().execute();
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Passes checked exceptions on unchanged
        @SuppressWarnings("unchecked")
        private <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }

}
