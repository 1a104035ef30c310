package com.evlalia.android;

import android.app.Application;

import androidx.work.o;
import androidx.work.t;

import com.evlalia.android.data.db.model.NotificationsResponse;
import com.evlalia.android.di.ModuleRegistry;
import com.evlalia.android.injection.StartupRegistry;
import com.evlalia.android.process.KoinStarter;

import java.util.List;

import kotlin.v.d.c0;
import kotlin.v.d.l;

public final class App extends Application implements androidx.work.b.b_2 {
   @Override
   public androidx.work.b a() {
        androidx.work.b.a builder = new androidx.work.b.a();
        builder.b(4);
        androidx.work.b configuration = builder.a();
        l.d(configuration, "Configuration.Builder()\n…NFO)\n            .build()");
        return configuration;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because WebView only accepts a data directory suffix before any WebView
        // exists in the process.
        WebViewSetup.initWebViewDataDirectory(this);
        // Registers for the whole app lifetime so onEventMainThread receives notification data.
        org.greenrobot.eventbus.c.c().q(this);
        StartupRegistry.getInitializers().a(new ConstantFunction(this));
        boolean booleanValue = BuildFlags.enableDevelopmentFeatures.booleanValue();
        List modules = kotlin.r.d_2.y(ModuleRegistry.getModules());

        // Starts with the module list and development flag read above.
        k.a.c.d.b.a(new KoinStarter(this, booleanValue, modules));
        
        // Kept after the container start because the work request is looked up from it with a
        // qualifier.
        enqueueBroadcastWork();
       
    }

    // Enqueues the broadcast worker under a unique name, keeping an already queued one.
    private  void enqueueBroadcastWork() {
        t workManager = t.b(this);
        l.d(workManager, "WorkManager.getInstance(this)");
        androidx.work.f_2 policy = androidx.work.f_2.KEEP;
        k.a.c.j.c qualifier = k.a.c.j.b.a("evlalia.broadcast.worker");

        // The same string serves as the unique work name and as the lookup qualifier.
        workManager.a("evlalia.broadcast.worker", policy, (o) k.a.a.b.a.a.a(this).c().e(c0.b(o.class), qualifier, null));
    }

    // Shows the number of unseen notifications as the launcher badge.
    @org.greenrobot.eventbus.l
    public final void onEventMainThread(NotificationsResponse.Data data) {
        l.e(data, "data");
        // An empty list, or one where every item is seen, leaves the count at 0.
        int unseenCount = 0;
        for (NotificationsResponse.NotificationsData notificationsData : data.getNotifications()) {
            l.d(notificationsData, "notificationsData");
            if (!notificationsData.isSeen()) {
                unseenCount++;
            }
        }
        me.leolin.shortcutbadger.b.a(getBaseContext(), unseenCount);
    }
}
