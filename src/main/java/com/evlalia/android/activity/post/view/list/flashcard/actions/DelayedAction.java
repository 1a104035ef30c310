/*
 * Wraps a Kotlin no-argument function as a Runnable so it can be posted to a view, discarding the
 * function's result.
 */
package com.evlalia.android.activity.post.view.list.flashcard.actions;

import kotlin.jvm.functions.Function0;

final class DelayedAction implements Runnable {

    //MARK - Properties

    private final Function0<?> action;

    //MARK - Constructor

    DelayedAction(final Function0<?> action) {
        super();

        this.action = action;
    }

    //MARK - Overriden methods

    @Override
    public final void run() {
        this.action.invoke();
    }
}
