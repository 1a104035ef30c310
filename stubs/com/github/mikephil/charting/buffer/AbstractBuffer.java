// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): flat array of shape coordinates fed from a data set.
package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer<T> {
    protected int index;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mDataSetIndex;

    public AbstractBuffer(int size) {
        buffer = new float[size];
    }

    public void reset() {
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    // phaseX is the share of entries fed, phaseY the share of each value's height.
    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public abstract void feed(T data);
}
