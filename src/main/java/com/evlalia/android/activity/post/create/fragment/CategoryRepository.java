/*
 * Loads the category list from CategoryApi and keeps it in memory for later requests.
 * observeCategories hands back a new MutableLiveData each time. A cached list is posted as Success
 * at once. Otherwise fetchCategories wraps a blocking Retrofit call in a CategoryRequest and
 * passes it, with a result handler, to one of two request methods inherited from
 * ObtainAuthRetryManager. The handler stores the response body in categories and posts Success or
 * Error to that same LiveData.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.Category;
import com.evlalia.android.data.net.CategoryApi;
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

public final class CategoryRepository extends ObtainAuthRetryManager {
    /**
     * Null until a fetch stores a response body.
     */
    private List<? extends Category> categories;
    private final CategoryApi api;

    public CategoryRepository(CategoryApi categoryApi, AppPreferences appPreferences, UserApi userApi, AuthErrorManager authErrorManager) {
        super(userApi, appPreferences, authErrorManager);
        Intrinsics.checkNotNullParameter(categoryApi, "api");
        Intrinsics.checkNotNullParameter(appPreferences, "preferences");
        Intrinsics.checkNotNullParameter(userApi, "userApi");
        Intrinsics.checkNotNullParameter(authErrorManager, "authManager");
        this.api = categoryApi;
    }

    /**
     * Results are delivered only through liveData.postValue, never returned.
     */
    private final void fetchCategories(final MutableLiveData<Resource<List<Category>>> liveData) {
        final class CategoriesCall extends Lambda<Response<List<Category>>> implements Function0<Response<List<Category>>> {
            public CategoriesCall() {
                super(0);
            }

            @Override
            public final Response<List<Category>> invoke() {
                try {
                    // execute() runs the request synchronously on whichever thread calls get() on
                    // the wrapping CategoryRequest.
                    return getApi().categories().execute();
                } catch (Throwable throwable) {
                    // Written as a throw so the compiler sees this branch end; rethrow itself
                    // never returns.
                    throw rethrow(throwable);
                }
            }

            // Rethrows checked exceptions unchanged, since invoke() cannot declare them
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        CategoriesCall categoriesCall = new CategoriesCall();
        CategoryRequest categoryRequest = new CategoryRequest(categoriesCall);

        final class FetchCategoriesResultHandler extends Lambda implements Function1 {
            public FetchCategoriesResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object outcome) {
                invoke((Outcome) outcome);
                return Unit.INSTANCE;
            }

            public final void invoke(Outcome<Response<List<Category>>> response) {
                Intrinsics.checkNotNullParameter(response, "$receiver");
                if (response instanceof Outcome.Success) {
                    Response result = (Response) ((Outcome.Success) response).getValue();
                    // The cache is overwritten before the success check. A 500 response has a null
                    // body, so categories becomes null and a later call fetches again.
                    setCategories(CategoryRepository.this, (List) result.body());
                    Resource resource;
                    if (result.isSuccessful()) {
                        Object body = result.body();
                        // A successful response must carry a body; a null one, as in an empty 204
                        // reply, makes checkNotNull throw.
                        Intrinsics.checkNotNull(body);
                        resource = new Resource.Success<>((List) body);
                    } else {
                        // A non-2xx status, such as 404, becomes an Error wrapping a
                        // NetworkCodeException with that code.
                        resource = new Resource.Error<>(new NetworkCodeException(result.code()), null, 2, null);
                    }
                    liveData.postValue(resource);
                } else {
                    if (!(response instanceof Outcome.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // An Outcome.Error posts its error and leaves the cache unchanged.
                    liveData.postValue(new Resource.Error<>(((Outcome.Error) response).getError(), null, 2, null));
                }
            }
        }
        FetchCategoriesResultHandler resultHandler = new FetchCategoriesResultHandler();

        // Which inherited request path runs depends on isCorrectObject for Response; both get the
        // same request and handler.
        if (isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class))) {
            this.requestWithPendingCheck(categoryRequest, resultHandler);
        } else {
            this.requestWithoutResultCheck(categoryRequest, resultHandler);
        }
    }

    /**
     * Static setter the result handler uses to write the cache; it accepts null without a check.
     */
    public static final void setCategories(CategoryRepository categoryRepository, List list) {
        categoryRepository.categories = list;
    }

    public final LiveData<Resource<List<Category>>> observeCategories() {
        final MutableLiveData liveData = new MutableLiveData();
        List<? extends Category> list = this.categories;
        if (list != null) {
            // Even a cached list arrives through postValue, so observers get it on a later
            // main-thread pass, not during this call.
            liveData.postValue(new Resource.Success(list));
            return liveData;
        }
        fetchCategories(liveData);
        return liveData;
    }

    public final CategoryApi getApi() {
        return this.api;
    }
}
