/*
 * Adapts a Kotlin one-argument function to View.OnClickListener, passing the clicked View, whose
 * tag holds the row's Profile, to that function.
 */
package com.evlalia.android.activity.ranking.leaderboard.view;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class RowClickListener implements View.OnClickListener {
    private final Function1 listener;

    public RowClickListener(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.invoke(view);
    }
}
