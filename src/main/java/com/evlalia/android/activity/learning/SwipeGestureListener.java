/*
 * Turns horizontal flings on a view into swipe callbacks. As the view's touch listener it hands
 * every event to a gesture detector, which calls onFling here. A fling is reported only when its
 * horizontal travel is between 100 and 1000 dp, and vertical travel and velocity are ignored.
 */
package com.evlalia.android.activity.learning;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private final GestureDetectorCompat gestureDetector;
    private final float minSwipeDistance;
    private final float maxSwipeDistance;
    private final Function1<Integer, Unit> onSwipe;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Start x minus end x: e1.x=500 and e2.x=200 give 300, so signum reports 1 for a leftward
        // fling and -1 for a rightward one.
        float deltaX = e1.getX() - e2.getX();
        float distance = Math.abs(e1.getX() - e2.getX());
        if (distance >= this.minSwipeDistance && distance <= this.maxSwipeDistance) {
            // Reports the swipe direction as -1 or 1.
            this.onSwipe.invoke((int)Math.signum(deltaX));
        }

        // Returns true whether or not a swipe was reported.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    public SwipeGestureListener(View itemView, Function1<? super Integer, Unit> onSwipe) {
        super();
        this.onSwipe = (Function1<Integer, Unit>) onSwipe;
        this.gestureDetector = new GestureDetectorCompat(itemView.getContext(), this);
        Resources system = Resources.getSystem();
        // Both bounds use the system display density; at density 2 the accepted range is 200 to
        // 2000 px, inclusive.
        this.minSwipeDistance = system.getDisplayMetrics().density * (float)100;
        system = Resources.getSystem();
        this.maxSwipeDistance = system.getDisplayMetrics().density * (float)1000;
    }
}
