package com.evlalia.android.activity.homescreen.fragments;

import com.evlalia.android.data.db.model.Post;

import kotlin.q;
import kotlin.v.c.l;
import kotlin.v.d.m;

final class FragmentPostListener extends m implements l {
    final l $listener;

    FragmentPostListener(l listener) {
        super(1);
        this.$listener = listener;
    }

    /**
     * Only non-null posts reach the wrapped listener. Null values emitted by the LiveData are
     * dropped.
     */
    public final void accept(Post post) {
        if (post != null) {
            this.$listener.invoke(post);
        }
    }

    @Override
    public Object invoke(Object obj) {
        accept((Post) obj);
        return q.a;
    }
}
