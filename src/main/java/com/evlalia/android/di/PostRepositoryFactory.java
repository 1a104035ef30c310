package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.PostApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.PostRepository;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds PostRepository. FavouriteViewModelFactory also requests this type, so constructor changes
 * here reach that factory's result too.
 */
final class PostRepositoryFactory extends m<PostRepository> implements p<k.a.c.l.a, k.a.c.i.a, PostRepository> {
    public static final PostRepositoryFactory INSTANCE = new PostRepositoryFactory();

    @Override // kotlin.v.c.p
    public final PostRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new PostRepository((PostApi) $receiver.e(c0.b(PostApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    PostRepositoryFactory() {
        super(2);
    }
}
