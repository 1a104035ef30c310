/*
 * Click listener for a pair's second view that hands that same second view to the stored function,
 * so clicks on either half of a pair reach one selector with the same argument.
 */
package com.evlalia.android.activity.learning.progress.bar;

import android.view.View;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

final class PairSecondClickListener implements View.OnClickListener {
    final Pair pair;
    final Function1 listener;

    @Override
    public final void onClick(View v) {
        listener.invoke(pair.getSecond());
    }

    PairSecondClickListener(Pair pair, Function1 listener) {
        this.pair = pair;
        this.listener = listener;
    }
}
