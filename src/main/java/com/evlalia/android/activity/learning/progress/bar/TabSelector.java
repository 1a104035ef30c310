/*
 * Marks one of a list of text-view tabs as selected by typeface weight and forwards its id to a
 * listener. invoke casts its argument to TextView, so anything else throws ClassCastException.
 */
package com.evlalia.android.activity.learning.progress.bar;

import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TabSelector extends Lambda implements Function1 {
    final Function1 listener;
    final List tabs;

    // Resets every tab to the normal style, bolds the chosen one and reports its id.
    public final void selectTab(TextView view) {
        Iterator iterator = tabs.iterator();

        while (iterator.hasNext()) {
            TextView element = (TextView) iterator.next();
            // Style 0 is Typeface.NORMAL and 1 is Typeface.BOLD; a null family keeps the current
            // one.
            element.setTypeface(null, 0);
        }

        // Bolding must come after the reset loop, or the chosen tab would be reset too; the view
        // need not be in the list.
        view.setTypeface(null, 1);
        listener.invoke(view.getId());
    }

    @Override
    public Object invoke(Object view) {
        this.selectTab((TextView) view);
        return Unit.INSTANCE;
    }

    TabSelector(List tabs, Function1 listener) {
        super(1);
        this.tabs = tabs;
        this.listener = listener;
    }
}
