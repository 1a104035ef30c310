/*
 * A TransitionSet subclass that adds no behaviour of its own.
 */
package com.evlalia.android.process;

import android.transition.TransitionSet;

public final class SceneTransition extends TransitionSet {}
