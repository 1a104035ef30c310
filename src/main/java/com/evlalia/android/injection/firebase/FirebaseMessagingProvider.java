package com.evlalia.android.injection.firebase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.source.bricks.factory.Factory;

import org.koin.core.scope.Scope;

public final class FirebaseMessagingProvider {

    private static final Factory<Scope, FirebaseMessaging> messagingFactory = new Factory() {
        @Override
        public Object a(Object o) {
            Scope scope = (Scope) o;
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            // The fixed "notifications.android" string is passed to subscribeToTopic on every call of
            // a, before the instance is returned.
            messaging.subscribeToTopic("notifications.android");
            return messaging;
        }
    };

    public static final Factory<Scope, FirebaseMessaging> getMessagingFactory() {
        return messagingFactory;
    }
}
