/*
 * Empty final class with no fields or methods, so it carries no state or behavior.
 */
package com.evlalia.android.activity.welcome;

public final class WelcomeMarker {
}
