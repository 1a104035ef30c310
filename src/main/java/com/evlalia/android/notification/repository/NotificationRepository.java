/*
 * Fetches notification data from the server and exposes each request as a Flow of Resource values.
 * Every public method follows the same order. It creates a fresh MutableLiveData and wraps a
 * blocking Retrofit execute() in a Function0, then in a ValueSupplier. It pairs that with a result
 * handler bound to the LiveData and hands both to a request method inherited from
 * ObtainAuthRetryManager. Finally it returns the LiveData as a Flow. The handler is the only code
 * here that writes to that LiveData. Checked exceptions from execute() leave the Function0
 * unchanged through sneakyThrow.
 */
package com.evlalia.android.notification.repository;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.common.domain.Page;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.notification.data.model.NotificationsResponse;
import com.evlalia.android.notification.data.service.NotificationService;
import com.evlalia.android.notification.domain.model.Notification;
import com.evlalia.android.notification.domain.model.NotificationIds;
import com.evlalia.android.notification.data.NotificationRemoteSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.Flow;

import retrofit2.Response;

public final class NotificationRepository extends ObtainAuthRetryManager implements NotificationRemoteSource {
    /**
     * Retrofit service whose Call objects are executed synchronously inside the request lambdas
     * below.
     */
    private final NotificationService api;

    public NotificationRepository(NotificationService api, AppPreferences preferences, UserApi userApi, AuthErrorManager authManager) {
        super(userApi, preferences, authManager);

        this.api = api;
    }

    @Override
    public Flow<Resource<Integer>> fetchUnreadCount() {
        // Each call gets its own LiveData, so results of separate fetches never mix.
        MutableLiveData<Resource<Integer>> liveData = new MutableLiveData<>();

        // Function0 cannot declare checked exceptions, so the IOException that execute() may throw
        // is rethrown through sneakyThrow instead of being wrapped.
        final class UnseenCountCall extends Lambda<Response<Integer>> implements Function0<Response<Integer>> {
            UnseenCountCall() {
                super(0);
            }

            @Override
            public Response<Integer> invoke() {
                try {
                    // execute() is synchronous. It blocks whichever thread calls get() on the
                    // wrapper until the HTTP exchange ends or fails.
                    return api.getUnseenNotifications().execute();
                } catch (Throwable thrown) {
                    // sneakyThrow always throws; the throw keyword here only satisfies the
                    // compiler that the method does not fall through.
                    throw NotificationRepository.<RuntimeException>sneakyThrow(thrown);
                }
            }
        }
        Function0<Response<Integer>> call = new UnseenCountCall();
        UnseenCountRequest wrapper = new UnseenCountRequest(call);
        UnseenCountResultHandler handler = new UnseenCountResultHandler(liveData);

        // Chooses between the two inherited request paths by passing Response's Kotlin class to
        // isCorrectObject. Both paths receive the same wrapper and handler.
        boolean correctObject = isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (correctObject) {
            this.requestWithPendingCheck(wrapper, handler);
        }
        else if (!correctObject) {
            this.requestWithoutResultCheck(wrapper, handler);
        }

        // The LiveData starts with no value, so the Flow emits nothing until the handler posts a
        // result.
        return androidx.lifecycle.FlowLiveDataConversions.asFlow(liveData);
    }

    @Override
    public Flow<Resource<PagedResult<Notification>>> fetchPageNotifications(Page page) {
        MutableLiveData<Resource<PagedResult<Notification>>> liveData = new MutableLiveData<>();

        final class NotificationsCall extends Lambda<Response<NotificationsResponse>>
                implements Function0<Response<NotificationsResponse>> {
            NotificationsCall() {
                super(0);
            }

            @Override
            public Response<NotificationsResponse> invoke() {
                try {
                    // Page number and size go to the service as given. The same Page also goes to
                    // the handler as the fallback for a response that lacks one.
                    return api.getNotifications(page.getNumber(), page.getSize()).execute();
                } catch (Throwable thrown) {
                    throw NotificationRepository.<RuntimeException>sneakyThrow(thrown);
                }
            }
        }
        Function0<Response<NotificationsResponse>> call = new NotificationsCall();
        // Uses the general RequestWrapper; like the other supplier classes here, it just runs the
        // lambda.
        RequestWrapper wrapper = new RequestWrapper(call);
        NotificationsResultHandler handler = new NotificationsResultHandler(page, liveData);

        boolean correctObject = isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (correctObject) {
            this.requestWithPendingCheck(wrapper, handler);
        }
        else if (!correctObject) {
            this.requestWithoutResultCheck(wrapper, handler);
        }

        return androidx.lifecycle.FlowLiveDataConversions.asFlow(liveData);
    }

    @Override
    public Flow<Resource<Unit>> markRead(NotificationIds list) {
        MutableLiveData<Resource<Unit>> liveData = new MutableLiveData<>();

        // SeenCall captures this reference, so each run of the supplier sends the same ids object.
        final NotificationIds ids = list;

        final class SeenCall extends Lambda<Response<Object>> implements Function0<Response<Object>> {
            SeenCall() {
                super(0);
            }

            @Override
            public Response<Object> invoke() {
                try {
                    return api.setNotificationSeen(ids).execute();
                } catch (Throwable thrown) {
                    throw NotificationRepository.<RuntimeException>sneakyThrow(thrown);
                }
            }
        }
        Function0<Response<Object>> call = new SeenCall();
        final SeenRequest wrapper = new SeenRequest(call);
        SeenResultHandler handler = new SeenResultHandler(liveData);

        boolean correctObject = isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (correctObject) {
            this.requestWithPendingCheck(wrapper, handler);
        }
        else if (!correctObject) {
            this.requestWithoutResultCheck(wrapper, handler);
        }

        return androidx.lifecycle.FlowLiveDataConversions.asFlow(liveData);
    }

    @Override
    public Flow<Resource<Unit>> dismiss(long id) {
        MutableLiveData<Resource<Unit>> liveData = new MutableLiveData<>();

        // Captured by ActiveCall, so each run of the supplier targets this same notification id.
        final long newLong = id;
        final class ActiveCall extends Lambda<Response<Object>> implements Function0<Response<Object>> {
            ActiveCall() {
                super(0);
            }

            @Override
            public Response<Object> invoke() {
                try {
                    // Any body in the reply is ignored: ActiveResultHandler reports only Unit on
                    // success.
                    return api.setNotificationActive(newLong).execute();
                } catch (Throwable thrown) {
                    throw NotificationRepository.<RuntimeException>sneakyThrow(thrown);
                }
            }
        }
        Function0<Response<Object>> call = new ActiveCall();
        ActiveRequest wrapper = new ActiveRequest(call);
        ActiveResultHandler handler = new ActiveResultHandler(liveData);

        boolean correctObject = isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (correctObject) {
            this.requestWithPendingCheck(wrapper, handler);
        }
        else if (!correctObject) {
            this.requestWithoutResultCheck(wrapper, handler);
        }

        return androidx.lifecycle.FlowLiveDataConversions.asFlow(liveData);
    }

    // Rethrows the call's checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates as it is.
        throw (T) thrown;
    }
}
