/*
 * A Kotlin function object that configures a KoinApplication. When invoked, it turns on Android
 * logging at INFO level if debug is set, registers the application as the Android context, and
 * loads the module list. invoke casts its argument, so anything other than a KoinApplication
 * throws ClassCastException. super(1) records an arity of one.
 */
package com.evlalia.android.process;

import android.app.Application;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.logger.Level;

public final class KoinStarter extends Lambda
implements Function1 {

    final Application application;
    final boolean debug;
    final List modules;

    public final void startKoin(KoinApplication koin) {
        Intrinsics.checkNotNullParameter(koin, "$this$startKoin");
        if (debug)
            KoinExtKt.androidLogger(koin, Level.INFO);
        KoinExtKt.androidContext(koin, application);
        koin.modules(modules);
    }

    public KoinStarter(Application application, boolean debug, List modules) {
        super(1);
        this.application = application;
        this.debug = debug;
        this.modules = modules;
    }

    @Override
    public Object invoke(Object p) {
        this.startKoin((KoinApplication) p);
        return Unit.INSTANCE;
    }
}
