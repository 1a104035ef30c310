package com.evlalia.android.injection.firebase;

public final class FirebaseMessagingProvider {

    private static final f.g.a.c.a<k.a.c.l.a, com.google.firebase.messaging.a> messagingFactory = new f.g.a.c.a() {
        @Override
        public Object a(Object o) {
            k.a.c.l.a scope = (k.a.c.l.a) o;
            com.google.firebase.messaging.a messaging = com.google.firebase.messaging.a.a();
            // The fixed "notifications.android" string is passed to b on every call of a, before
            // the instance is returned.
            messaging.b("notifications.android");
            return messaging;
        }
    };

    public static final f.g.a.c.a<k.a.c.l.a, com.google.firebase.messaging.a> getMessagingFactory() {
        return messagingFactory;
    }
}
