package com.evlalia.android.activity.learning.progress.bar;

import android.view.View;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Set on a pair's label view. Passing the second view keeps PairSelector's id match working.
 */
final class PairFirstClickListener implements View.OnClickListener {
    final Pair pair;
    final Function1 listener;

    // A click on the first view selects the pair through its second view.
    @Override
    public final void onClick(View v) {
        listener.invoke(pair.getSecond());
    }

    PairFirstClickListener(Pair pair, Function1 listener) {
        this.pair = pair;
        this.listener = listener;
    }
}
