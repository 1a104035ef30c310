/*
 * Click listener bound to one tab that hands that tab, not the clicked view argument, to the
 * stored function; ProgressChartView gives every tab the same TabSelector.
 */
package com.evlalia.android.activity.learning.progress.bar;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

final class TabClickListener implements View.OnClickListener {
    final TextView tab;
    final Function1 listener;

    @Override
    public final void onClick(View v) {
        listener.invoke(tab);
    }

    TabClickListener(TextView tab, Function1 listener) {
        this.tab = tab;
        this.listener = listener;
    }
}
