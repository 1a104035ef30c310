package com.evlalia.android;

/** Build flags that Gradle would generate: the app talks to R.string.api_url and logs no traffic. */
public final class BuildConfig {
    public static final Boolean useStage = false;
    public static final Boolean useNetLog = false;
}
