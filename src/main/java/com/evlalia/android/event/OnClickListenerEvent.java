/*
 * An event that carries the id of a clicked view, set at construction and read through its getter.
 */
package com.evlalia.android.event;

public class OnClickListenerEvent {

    private int clickedViewId;

    public OnClickListenerEvent(int clickedViewId) {
        this.clickedViewId = clickedViewId;
    }

    public int getClickedViewId() {
        return clickedViewId;
    }

}
