/*
 * Adapts a Kotlin function that takes a View into an Android click listener, so each click passes
 * the clicked view straight to the stored callback.
 */
package com.evlalia.android.activity.learning.views2;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackClickListener implements View.OnClickListener {
    private final Function1<? super View, Unit> callback;

    public CallbackClickListener(Function1<? super View, Unit> lambda) {
        this.callback = lambda;
    }

    @Override
    public final void onClick(View v) {
        // The callback's Unit result is only checked for null and then discarded.
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(v), "invoke(...)");
    }
}
