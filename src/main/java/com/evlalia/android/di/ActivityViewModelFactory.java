package com.evlalia.android.di;

import com.evlalia.android.activity.comment.FeedRemindersViewModel;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.persistance.ColdStartKey;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class ActivityViewModelFactory extends Lambda<FeedRemindersViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, FeedRemindersViewModel> {
    public static final ActivityViewModelFactory INSTANCE = new ActivityViewModelFactory();

    ActivityViewModelFactory() {
        super(2);
    }

    @Override
    public final FeedRemindersViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Despite the class name, this builds FeedRemindersViewModel from three lookups in
        // parameter order: FeaturedUsersRepository, AppPreferences, then ColdStartKey. A wrong
        // type in any of them throws, and no view model is made.
        return new FeedRemindersViewModel((com.evlalia.android.activity.comment.FeaturedUsersRepository) receiver.e(c0.b(com.evlalia.android.activity.comment.FeaturedUsersRepository.class), null, null), (AppPreferences) receiver.e(c0.b(AppPreferences.class), null, null), (ColdStartKey) receiver.e(c0.b(ColdStartKey.class), null, null));
    }
}
