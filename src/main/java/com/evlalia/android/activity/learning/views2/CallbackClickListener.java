package com.evlalia.android.activity.learning.views2;

import android.view.View;

import kotlin.q;
import kotlin.v.c.l;

/**
 * Forwards every click to the callback's invoke with the clicked view.
 */
public final class CallbackClickListener implements View.OnClickListener {
    private final l<? super View, q> callback;

    public CallbackClickListener(l<? super View, q> lambda) {
        this.callback = lambda;
    }

    @Override
    public final void onClick(View v) {
        kotlin.v.d.l.d(this.callback.invoke(v), "invoke(...)");
    }
}
