package com.evlalia.android.di;

import com.evlalia.android.data.repository.UserRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class UserViewModelFactory extends Lambda<com.evlalia.android.activity.user.UserViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, com.evlalia.android.activity.user.UserViewModel> {
    public static final UserViewModelFactory INSTANCE = new UserViewModelFactory();

    UserViewModelFactory() {
        super(2);
    }

    @Override
    public final com.evlalia.android.activity.user.UserViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new UserViewModel per call from the UserRepository lookup. A value of another
        // type makes the cast throw ClassCastException.
        return new com.evlalia.android.activity.user.UserViewModel((UserRepository) receiver.e(c0.b(UserRepository.class), null, null));
    }
}
