/*
 * Reports a throwable twice: its stack trace goes to standard error, and Firebase Crashlytics
 * records it as a non-fatal exception. The "from" variant first logs a caller label so it appears
 * with the recorded exception.
 */
package com.evlalia.android.base;

public final class ExceptionReportingKt {
    public static final void reportException(Throwable throwable) {
        throwable.printStackTrace();
        com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        crashlytics.recordException(throwable);
    }

    public static final void reportExceptionFrom(Throwable throwable, String from) {
        throwable.printStackTrace();
        com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        // Logged before recordException so this breadcrumb is already in the log that Crashlytics
        // attaches to the exception.
        crashlytics.log(from);
        com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics2 = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        crashlytics2.recordException(throwable);
    }
}
