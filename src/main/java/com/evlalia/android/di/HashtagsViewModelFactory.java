package com.evlalia.android.di;

import com.evlalia.android.activity.hashtags.HashtagManager;
import com.evlalia.android.activity.hashtags.HashtagViewModel;
import com.evlalia.android.base.AppPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class HashtagsViewModelFactory extends Lambda<HashtagViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, HashtagViewModel> {
    public static final HashtagsViewModelFactory INSTANCE = new HashtagsViewModelFactory();

    HashtagsViewModelFactory() {
        super(2);
    }

    @Override
    public final HashtagViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // HashtagManager comes first and AppPreferences second, matching HashtagViewModel's
        // parameter order. A wrong looked-up type makes its cast throw before construction.
        return new HashtagViewModel((HashtagManager) receiver.e(c0.b(HashtagManager.class), null, null), (AppPreferences) receiver.e(c0.b(AppPreferences.class), null, null));
    }
}
