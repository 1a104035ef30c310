package com.evlalia.android.di;

import com.evlalia.android.activity.library.repository.LibraryRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.LibraryApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the LibraryRepository that ModuleDefinition registers under LibraryRepository.
 */
final class LibraryViewModelFactory extends m<LibraryRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, LibraryRepository> {
    public static final LibraryViewModelFactory INSTANCE = new LibraryViewModelFactory();

    @Override // kotlin.v.c.p
    public final LibraryRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new LibraryRepository((LibraryApi) $receiver.e(c0.b(LibraryApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    LibraryViewModelFactory() {
        super(2);
    }
}
