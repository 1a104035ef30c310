/*
 * Maps each PushNotification variant to the Intent that opens it, taking the Android context from
 * the Koin scope. Post and Quiz open DeepLinkActivity with their id, Action opens
 * NotificationsActivity, and Invalid opens SplashScreen. The class also holds the Koin module that
 * PushModuleDefinition fills.
 */
package com.evlalia.android.push;

import android.content.Intent;

import com.evlalia.android.activity.SplashScreen;
import com.evlalia.android.activity.deeplinks.DeepLinkActivity;
import com.evlalia.android.notification.ui.NotificationsActivity;
import com.evlalia.android.push.domain.model.PushNotification;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.module.Module;
import org.koin.core.scope.Scope;

import kotlin.NoWhenBranchMatchedException;

public final class PushIntentRouter {
    /**
     * Built once, when the class loads, by running PushModuleDefinition on a new module. The two
     * false flags turn off eager creation and override.
     */
    private static final Module module = org.koin.dsl.ModuleKt.module(false, false, PushModuleDefinition.INSTANCE);

    private static final Intent buildIntent(Scope scope, PushNotification push) {
        if (!(push instanceof PushNotification.Post)) {
            if (!(push instanceof PushNotification.Quiz)) {
                if (!(push instanceof PushNotification.Action)) {
                    if (push instanceof PushNotification.Invalid) {
                        return SplashScreen
                                .Companion.newIntent(ModuleExtKt.androidContext(scope)
                                );

                    }
                    // A null push, or any subtype other than these four, ends here with
                    // NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
                return NotificationsActivity.Companion.createIntent(ModuleExtKt.androidContext(scope)
                );
            }
            PushNotification.Quiz itQuiz = (PushNotification.Quiz) push;

            // A quiz leaves the first, post id slot null. A post, below, leaves the quiz slot
            // null.
            return DeepLinkActivity.companion.createIntent(ModuleExtKt.androidContext(scope), null, itQuiz.getQuizId());
        }

        PushNotification.Post itPost = (PushNotification.Post) push;

        return DeepLinkActivity.companion.createIntent(ModuleExtKt.androidContext(scope), itPost.getPostId(), null);
    }

    public static final Intent createIntent(Scope scope, PushNotification push) {
        return buildIntent(scope, push);
    }

    public static final Module getModule() {
        return module;
    }
}
