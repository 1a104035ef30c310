package com.evlalia.android.di;

import com.evlalia.android.activity.post.create.fragment.CategoryRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.CategoryApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the CategoryRepository registered under that class in ModuleDefinition.
 */
final class CreatePostViewModelFactory extends m<CategoryRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, CategoryRepository> {
    public static final CreatePostViewModelFactory INSTANCE = new CreatePostViewModelFactory();

    @Override // kotlin.v.c.p
    public final CategoryRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new CategoryRepository((CategoryApi) $receiver.e(c0.b(CategoryApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    CreatePostViewModelFactory() {
        super(2);
    }
}
