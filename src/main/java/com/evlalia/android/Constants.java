package com.evlalia.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants.
 */
public final class Constants {

    /**
     * All-time ranking points at which the next star band starts, ascending: bands 1 to 4 give that
     * many stars, bands 5 to 9 turn stars gold one by one, and the last entry gives five gold stars.
     */
    public static final ArrayList<Integer> DEFAULT_THRESHOLD_FOR_CONVERTING_POINTS_TO_STARS =
            new ArrayList<>(Arrays.asList(50, 150, 300, 500, 1000, 2000, 3500, 5000, 7500, 10000));

    // The same thresholds under the names the rank screens read.
    public static final ArrayList<Integer> STAR_THRESHOLDS = DEFAULT_THRESHOLD_FOR_CONVERTING_POINTS_TO_STARS;
    public static final ArrayList<Integer> defaultThresholds = DEFAULT_THRESHOLD_FOR_CONVERTING_POINTS_TO_STARS;
    public static final ArrayList<Integer> pointsToStars = DEFAULT_THRESHOLD_FOR_CONVERTING_POINTS_TO_STARS;

    /**
     * Read permissions asked for at Facebook sign-in.
     */
    public static final List<String> FB_PERMISSIONS = Arrays.asList("public_profile", "email");

    private Constants() {
    }
}
