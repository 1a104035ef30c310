/*
 * Adapts a Kotlin one-argument function into an Android click listener, passing the clicked view
 * as its argument.
 */
package com.evlalia.android.activity.learning.views;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class FunctionClickListener implements View.OnClickListener {

	private final Function1 function;

	FunctionClickListener(Function1 function) {
		this.function = function;
	}

	@Override
	public final void onClick(View view) {
		this.function.invoke(view);
	}
}
