/*
 * Declares no fields or methods, so it holds no state and does no work.
 */
package com.evlalia.android.activity.welcome;

public final class WelcomeConstants {
}
