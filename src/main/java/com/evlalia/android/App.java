/*
 * Application entry point that, on creation, gives WebView a per-process data directory,
 * subscribes itself to the default EventBus, hands the startup initializers a function returning
 * this Application, starts Koin with the registered modules, and then schedules a periodic work
 * request taken from Koin. It also supplies WorkManager's configuration and turns posted
 * notification lists into a launcher badge count.
 */
package com.evlalia.android;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.evlalia.android.data.db.model.NotificationsResponse;
import com.evlalia.android.di.ModuleRegistry;
import com.evlalia.android.injection.StartupRegistry;
import com.evlalia.android.process.KoinStarter;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;

public final class App extends Application implements Configuration.Provider {
   @Override
   public Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        // Level 4 is Log.INFO, so WorkManager drops its verbose and debug logging.
        builder.setMinimumLoggingLevel(4);
        Configuration configuration = builder.build();
        Intrinsics.checkNotNullExpressionValue(configuration, "Configuration.Builder()\n…NFO)\n            .build()");
        return configuration;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WebViewSetup.initWebViewDataDirectory(this);
        EventBus.getDefault().register(this);
        // Whatever InitScope it is invoked with, the function yields this Application.
        StartupRegistry.getStartupInitializers().a(new ConstantFunction(this));
        boolean booleanValue = BuildFlags.enableDevelopmentFeatures.booleanValue();
        List modules = ArraysKt.toList(ModuleRegistry.getModules());

        // Koin must be started before enqueueBroadcastWork, which resolves its request from the
        // Koin container.
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, new KoinStarter(this, booleanValue, modules));
        
        enqueueBroadcastWork();
       
    }

    // Enqueues the broadcast worker under a unique name, keeping an already queued one.
    private  void enqueueBroadcastWork() {
        WorkManager workManager = WorkManager.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(workManager, "WorkManager.getInstance(this)");
        ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.KEEP;
        // The request is looked up under this qualifier, so a PeriodicWorkRequest must be
        // registered in Koin with that name or the get call fails.
        StringQualifier qualifier = QualifierKt.named("evlalia.broadcast.worker");

        workManager.enqueueUniquePeriodicWork("evlalia.broadcast.worker", policy, (PeriodicWorkRequest) ComponentCallbackExtKt.getKoin(this).get(Reflection.getOrCreateKotlinClass(PeriodicWorkRequest.class), qualifier, null));
    }

    // Shows the number of unseen notifications as the launcher badge.
    @Subscribe
    public final void onEventMainThread(NotificationsResponse.Data data) {
        // With no threadMode on @Subscribe, EventBus delivers this on the posting thread.
        Intrinsics.checkNotNullParameter(data, "data");
        // Counts unseen entries: three notifications with one seen give 2, and an empty list gives
        // 0.
        int unseenCount = 0;
        for (NotificationsResponse.NotificationsData notificationsData : data.getNotifications()) {
            Intrinsics.checkNotNullExpressionValue(notificationsData, "notificationsData");
            if (!notificationsData.isSeen()) {
                unseenCount++;
            }
        }
        ShortcutBadger.applyCount(getBaseContext(), unseenCount);
    }
}
