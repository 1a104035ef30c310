package com.evlalia.android.di;

import com.evlalia.android.base.AppVersionRepository;
import com.evlalia.android.base.AppVersionViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class BaseViewModelFactory extends Lambda<AppVersionViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, AppVersionViewModel> {
    public static final BaseViewModelFactory INSTANCE = new BaseViewModelFactory();

    BaseViewModelFactory() {
        super(2);
    }

    @Override
    public final AppVersionViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Despite the class name, this builds AppVersionViewModel, a new one per call. The
        // AppVersionRepository lookup must return that type, or the cast throws.
        return new AppVersionViewModel((AppVersionRepository) receiver.e(c0.b(AppVersionRepository.class), null, null));
    }
}
