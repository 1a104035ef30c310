/*
 * Keeps the featured user profiles in a single LiveData and fetches them only while that LiveData
 * has no value and no load is running. A load wraps a blocking UserApi call in a supplier and
 * hands it to the inherited request helpers. A handler then turns the outcome into a Resource and
 * posts it to the LiveData. The loading flag is raised before the request and lowered by the
 * handler, so repeated getFeaturedUsers calls in between do not start a second fetch.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;


import retrofit2.Response;

public final class FeaturedUsersRepository extends ObtainAuthRetryManager {
    private final MutableLiveData<Resource<List<Profile>>> featuredUsers;
    /**
     * True from the start of a request until the handler receives its outcome.
     */
    private boolean loading;
    /**
     * Used only for the featured users call; the separate userApi argument goes to the superclass.
     */
    private final UserApi api;

    private final void loadFeaturedUsers(final MutableLiveData<Resource<List<Profile>>> live) {
        this.loading = true;
        FeaturedUsersRequest request = new FeaturedUsersRequest();
        RequestSupplier supplier = new RequestSupplier(request);

        ResultHandler onResult = new ResultHandler(live);
        // This check against the Retrofit Response class decides which inherited helper runs. Both
        // helpers receive the same supplier and handler.
        boolean resultIntended = this.isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (resultIntended) {
            this.requestWithPendingCheck(supplier, onResult);
        } else if (!resultIntended) {
            this.requestWithoutResultCheck(supplier, onResult);
        }

    }

    public final LiveData<Resource<List<Profile>>> getFeaturedUsers() {
        LiveData<Resource<List<Profile>>> result;
        // Once any Resource has been posted, including an error, the value is non-null, and later
        // calls return it without fetching again.
        if (this.featuredUsers.getValue() == null && !this.loading) {
            result = this.featuredUsers;
            this.loadFeaturedUsers(this.featuredUsers);
        } else {
            result = this.featuredUsers;
        }

        return result;
    }

    public FeaturedUsersRepository(UserApi api, AppPreferences preferences, UserApi userApi, AuthErrorManager authManager) {
        super(userApi, preferences, authManager);
        this.api = api;
        this.featuredUsers = new MutableLiveData<>();
    }

    public static final UserApi access$getApi$p(FeaturedUsersRepository $this) {
        return $this.api;
    }

    public static final void access$setLoading$p(FeaturedUsersRepository $this, boolean loading) {
        $this.loading = loading;
    }

    private final class ResultHandler extends Lambda implements Function1 {
        private final MutableLiveData<Resource<List<Profile>>> live;

        @Override
        public Object invoke(Object o) {
            invoke((Outcome) o);
            return Unit.INSTANCE;
        }

        public final void invoke(Outcome outcome) {
            // Cleared before branching, so the flag drops on every outcome.
            FeaturedUsersRepository.access$setLoading$p(FeaturedUsersRepository.this, false);
            if (outcome instanceof Outcome.Success) {
                final Response it = (Response) ((Outcome.Success) outcome).getValue();
                Resource resource;
                // isSuccessful covers HTTP 200 to 299, and a null body here makes checkNotNull
                // throw.
                if (it.isSuccessful()) {
                    Object body = it.body();
                    Intrinsics.checkNotNull(body);
                    List items = (List) body;
                    resource = new Resource.Success<>(items);
                } else {
                    // A non-2xx reply, for example 404, becomes an error carrying
                    // NetworkCodeException(404).
                    resource = new Resource.Error<>(new NetworkCodeException(it.code()), null, 2, null);
                }
                // postValue allows the handler to run on a thread other than the main one.
                live.postValue(resource);
            } else if (outcome instanceof Outcome.Error) {
                live.postValue(new Resource.Error<>(((Outcome.Error) outcome).getError(), null, 2, null));
            } else {
                // Reached only if the outcome is neither Outcome.Success nor Outcome.Error.
                throw new NoWhenBranchMatchedException();
            }

        }

        ResultHandler(MutableLiveData<Resource<List<Profile>>> live) {
            super(1);
            this.live = live;
        }
    }

    private final class FeaturedUsersRequest extends Lambda<Response<List<Profile>>> implements Function0<Response<List<Profile>>> {

        @Override
        public Response<List<Profile>> invoke() {
            try {
                // execute blocks the calling thread until the reply arrives. Its checked IO
                // failures leave through rethrow$ as unchecked throws.
                return FeaturedUsersRepository.access$getApi$p(FeaturedUsersRepository.this).featuredUsers().execute();
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        FeaturedUsersRequest() {
            super(0);
        }

        // Rethrows checked exceptions without declaring them
        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
