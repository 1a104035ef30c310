/*
 * Selects one label/value pair of text views from a list, given a value view. It recolours every
 * pair, then passes the chosen view's id to the listener. invoke adapts it to Kotlin's
 * one-argument function type, so click listeners can call it with a plain Object, and the cast
 * there throws ClassCastException for anything that is not a TextView.
 */
package com.evlalia.android.activity.learning.progress.bar;

import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PairSelector extends Lambda implements Function1 {
    final Function1 listener;
    final int highlightColor;
    final List pairs;
    final int dimColor;

    // Colours the pair whose second view is the chosen one with the highlight colour, the others dimmed.
    public final void selectPair(TextView view) {
        Iterator iterator = pairs.iterator();

        while (iterator.hasNext()) {
            Pair element = (Pair) iterator.next();
            // Matching compares ids rather than identity. Any view sharing a pair's id highlights
            // that pair, and a view whose id matches no pair leaves every pair dimmed.
            int color = ((TextView) element.getSecond()).getId() == view.getId() ? highlightColor : dimColor;
            ((TextView) element.getFirst()).setTextColor(color);
            ((TextView) element.getSecond()).setTextColor(color);
        }

        // The listener runs only after all colours are set, and it gets the id even when no pair
        // matched.
        listener.invoke(view.getId());
    }

    @Override
    public Object invoke(Object view) {
        this.selectPair((TextView) view);
        return Unit.INSTANCE;
    }

    PairSelector(List pairs, int highlightColor, int dimColor, Function1 listener) {
        // Arity 1 matches the single argument that invoke accepts.
        super(1);
        this.pairs = pairs;
        this.highlightColor = highlightColor;
        this.dimColor = dimColor;
        this.listener = listener;
    }

}
