/*
 * Declares no methods; response and data classes here implement it as a shared type.
 */
package com.evlalia.android.data.db.model;

public interface Model {
}
