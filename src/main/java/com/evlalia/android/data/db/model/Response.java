/*
 * Empty interface with no members, usable only as a marker type.
 */
package com.evlalia.android.data.db.model;

public interface Response {
}
