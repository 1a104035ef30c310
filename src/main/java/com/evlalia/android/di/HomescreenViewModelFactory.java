package com.evlalia.android.di;

import com.evlalia.android.activity.homescreen.HomeViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.l;

final class HomescreenViewModelFactory extends Lambda<HomeViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, HomeViewModel> {
    public static final HomescreenViewModelFactory INSTANCE = new HomescreenViewModelFactory();

    HomescreenViewModelFactory() {
        super(2);
    }

    @Override
    public final HomeViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // HomeViewModel takes no dependencies, so each call simply returns a new one without
        // reading either argument.
        return new HomeViewModel();
    }
}
