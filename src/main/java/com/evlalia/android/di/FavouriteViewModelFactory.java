package com.evlalia.android.di;

import com.evlalia.android.activity.favourite.FavouriteFolderRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.FavouriteApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.PostRepository;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the FavouriteFolderRepository registered in ModuleDefinition.
 */
final class FavouriteViewModelFactory extends m<FavouriteFolderRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, FavouriteFolderRepository> {
    public static final FavouriteViewModelFactory INSTANCE = new FavouriteViewModelFactory();

    @Override // kotlin.v.c.p
    public final FavouriteFolderRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new FavouriteFolderRepository((FavouriteApi) $receiver.e(c0.b(FavouriteApi.class), null, null), (PostRepository) $receiver.e(c0.b(PostRepository.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    /**
     * The 2 matches invoke's two parameters.
     */
    FavouriteViewModelFactory() {
        super(2);
    }
}
