/*
 * Adapts a one-argument Kotlin function to View.OnClickListener. Each click passes the view to the
 * function, and a null result makes the null check throw.
 */
package com.evlalia.android.activity.learning.popup;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ClickListenerWrapper
implements View.OnClickListener {
    private final Function1 listener;

    ClickListenerWrapper(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(this.listener.invoke(view), "invoke(...)");
    }
}
