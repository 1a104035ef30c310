package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.FlashcardApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.FlashcardRepository;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the FlashcardRepository registered in ModuleDefinition.
 */
final class FlashcardRepositoryFactory extends m<FlashcardRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, FlashcardRepository> {
    public static final FlashcardRepositoryFactory INSTANCE = new FlashcardRepositoryFactory();

    @Override // kotlin.v.c.p
    public final FlashcardRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new FlashcardRepository((FlashcardApi) $receiver.e(c0.b(FlashcardApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    FlashcardRepositoryFactory() {
        super(2);
    }
}
