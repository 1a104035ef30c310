/*
 * Static switches; both derived flags mirror enableDevelopmentFeatures, so all three are false.
 */
package com.evlalia.android;

public final class BuildFlags {
    public static final Boolean enableDevelopmentFeatures = Boolean.FALSE;
    public static final Boolean developmentFeaturesDefault = enableDevelopmentFeatures;
    public static final Boolean developmentFeaturesSubtype = developmentFeaturesDefault;

}
