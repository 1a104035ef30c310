/*
 * Source of successive int values, one per next() call.
 */
package com.evlalia.android.push.counter;

public interface SequenceCounter {
    int next();
}
