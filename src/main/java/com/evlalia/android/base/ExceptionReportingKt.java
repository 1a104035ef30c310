package com.evlalia.android.base;

public final class ExceptionReportingKt {
    public static final void reportException(Throwable throwable) {
        throwable.printStackTrace();
        com.google.firebase.crashlytics.c crashlytics = com.google.firebase.crashlytics.c.a();
        crashlytics.d(throwable);
    }

    /**
     * Like reportException, but passes from to Crashlytics first, then records the throwable.
     */
    public static final void reportExceptionFrom(Throwable throwable, String from) {
        throwable.printStackTrace();
        com.google.firebase.crashlytics.c crashlytics = com.google.firebase.crashlytics.c.a();
        crashlytics.c(from);
        com.google.firebase.crashlytics.c crashlytics2 = com.google.firebase.crashlytics.c.a();
        crashlytics2.d(throwable);
    }
}
