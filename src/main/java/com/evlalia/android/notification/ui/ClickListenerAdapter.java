/*
 * Adapts a Kotlin one-argument function to a View.OnClickListener that passes it the clicked view.
 */
package com.evlalia.android.notification.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ClickListenerAdapter implements View.OnClickListener {
    private final Function1 listener;

    public ClickListenerAdapter(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // If the listener returns null, this check throws NullPointerException.
        Intrinsics.checkNotNullExpressionValue(listener.invoke(view), "invoke(...)");
    }
}
