/*
 * Adapts a Kotlin Function1 to View.OnClickListener, passing the clicked View to the function and
 * ignoring what it returns.
 */
package com.evlalia.android.activity.hashtags.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class TagClickListener implements View.OnClickListener {

    private final Function1 callback;

    public TagClickListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
