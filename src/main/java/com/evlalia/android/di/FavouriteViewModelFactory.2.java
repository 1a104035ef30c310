package com.evlalia.android.di;

import com.evlalia.android.activity.favourite.FavouriteFolderRepository;
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class FavouriteViewModelFactory extends Lambda<FavouriteFolderViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, FavouriteFolderViewModel> {
    public static final FavouriteViewModelFactory INSTANCE = new FavouriteViewModelFactory();

    FavouriteViewModelFactory() {
        super(2);
    }

    @Override
    public final FavouriteFolderViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new FavouriteFolderViewModel on every call. If the FavouriteFolderRepository
        // lookup yields another type, the cast throws before the view model is created.
        return new FavouriteFolderViewModel((FavouriteFolderRepository) receiver.e(c0.b(FavouriteFolderRepository.class), null, null));
    }
}
