/*
 * Wraps a one-argument Kotlin function as a lifecycle observer callback that forwards each
 * non-null Post to the wrapped listener and always returns Unit.
 */
package com.evlalia.android.activity.homescreen.fragments;

import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ActivityPostListener extends Lambda implements Function1 {
    final Function1 $listener;

    ActivityPostListener(Function1 listener) {
        super(1);
        this.$listener = listener;
    }

    public final void accept(Post post) {
        // Null emissions are dropped, so the listener never receives null.
        if (post != null) {
            this.$listener.invoke(post);
        }
    }

    @Override
    public Object invoke(Object obj) {
        accept((Post) obj);
        return Unit.INSTANCE;
    }
}
