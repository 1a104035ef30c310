package com.evlalia.android.di;

import com.evlalia.android.activity.library.repository.LibraryRepository;
import com.evlalia.android.activity.library.viewmodel.LibraryViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class LibraryViewModelFactory extends Lambda<LibraryViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, LibraryViewModel> {
    public static final LibraryViewModelFactory INSTANCE = new LibraryViewModelFactory();

    LibraryViewModelFactory() {
        super(2);
    }

    @Override
    public final LibraryViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new LibraryViewModel per call from the LibraryRepository lookup. A value of any
        // other type makes the cast throw ClassCastException.
        return new LibraryViewModel((LibraryRepository) receiver.e(c0.b(LibraryRepository.class), null, null));
    }
}
