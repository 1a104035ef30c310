/*
 * Adapts a Kotlin Function1 to a View.OnClickListener by calling it with the clicked view. A null
 * result from the callback makes the Intrinsics check throw NullPointerException.
 */
package com.evlalia.android.activity.user.followers.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionClickListener implements android.view.View.OnClickListener {
    private final Function1 callback;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(view), "invoke(...)");
    }

    public FunctionClickListener(Function1 callback) {
        this.callback = callback;
    }
}
