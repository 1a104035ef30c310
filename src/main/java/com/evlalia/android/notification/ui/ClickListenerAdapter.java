package com.evlalia.android.notification.ui;

import android.view.View;

import kotlin.v.c.l;

/**
 * Hands each clicked view to the wrapped function listener.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    private final l listener;

    public ClickListenerAdapter(l listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        kotlin.v.d.l.d(listener.invoke(view), "invoke(...)");
    }
}
