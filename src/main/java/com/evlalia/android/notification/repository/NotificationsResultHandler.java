/*
 * Builds a PagedResult of notifications from a paged server response and posts it as a Resource. A
 * 2xx response must have a body, or checkNotNull throws a NullPointerException and nothing is
 * posted. A null notification list becomes an empty list, and a null page falls back to the
 * requested Page, so a Success always carries both parts. A non-2xx status becomes a
 * NetworkCodeException with that code. A transport failure forwards its throwable, and both cases
 * are posted as Resource.Error.
 */
package com.evlalia.android.notification.repository;

import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.common.domain.Page;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.notification.data.model.NotificationsResponse;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import retrofit2.Response;

/**
 * Converts the request outcome into a Resource and posts it to the live data of NotificationRepository
 */
final class NotificationsResultHandler extends Lambda implements Function1 {
    /**
     * The page that was asked for, used only when the response body carries no page of its own.
     */
    final Page page;

    final MutableLiveData liveData;

    @Override
    public Object invoke(Object p1) {
        // Casts the untyped argument, delegates, and returns Unit as Function1 requires.
        invoke((Outcome) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(Outcome<Response<NotificationsResponse>> $receiver) {
        Resource result;
        if ($receiver instanceof Outcome.Success) {
            Response responce = (Response) ((Outcome.Success) $receiver).getValue();
            if (responce.isSuccessful()) {
                NotificationsResponse body = (NotificationsResponse) responce.body();
                Intrinsics.checkNotNull(body);
                List notifications = body.getNotifications();
                if (notifications == null) {
                    // Example: for requested Page p, a body with a null list and a null page
                    // yields an empty list paired with p.
                    notifications = CollectionsKt.emptyList();
                }
                Page responsePage = body.getPage();
                if (responsePage == null) {
                    responsePage = page;
                }
                PagedResult data = new PagedResult(notifications, responsePage);
                result = new Resource.Success(data);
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
        // Delivered to observers on the main thread; when several posts land before delivery, only
        // the last is seen.
        liveData.postValue(result);
    }

    NotificationsResultHandler(Page page, MutableLiveData liveData) {
        super(1);
        this.page = page;
        this.liveData = liveData;
    }
}
