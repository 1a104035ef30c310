/*
 * Koin factory for the PostRepository Single, built from PostApi and the shared preference and
 * auth collaborators. FavouriteViewModelFactory also resolves this key, so the same instance backs
 * favourite folders.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.PostApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.PostRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class PostRepositoryFactory extends Lambda<PostRepository> implements Function2<Scope, DefinitionParameters, PostRepository> {
    public static final PostRepositoryFactory INSTANCE = new PostRepositoryFactory();

    @Override // kotlin.jvm.functions.Function2
    public final PostRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Constructor order is PostApi, AppPreferences, UserApi, AuthErrorManager. The
        // DefinitionParameters are never passed on, so callers cannot give per-lookup arguments to
        // the repository.
        return new PostRepository((PostApi) $receiver.get(Reflection.getOrCreateKotlinClass(PostApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    PostRepositoryFactory() {
        // Arity 2, matching Function2.
        super(2);
    }
}
