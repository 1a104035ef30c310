/*
 * Empty final class with no fields or methods, usable only as a type marker.
 */
package com.evlalia.android.activity.learning;

public final class ConstructorMarker {
}
