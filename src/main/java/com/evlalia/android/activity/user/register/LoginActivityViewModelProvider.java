package com.evlalia.android.activity.user.register;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.user.UserViewModel;

import k.a.b.a.d.a.b;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Obtains the UserViewModel for the given owner when first needed.
public final class LoginActivityViewModelProvider extends Lambda implements Function0 {
    final k.a.c.j.a $qualifier;
    final Function0 $state;
    final q $this_viewModel;

    @Override
    public final f0 invoke() {
        q owner = this.$this_viewModel;
        // Resolves UserViewModel for owner; LoginActivity passes itself with null qualifier and
        // state. It is wrapped in lazy, so it runs at most once per activity.
        return b.b(owner, Reflection.b(UserViewModel.class), this.$qualifier, this.$state);
    }

    public LoginActivityViewModelProvider(q owner, k.a.c.j.a qualifier, Function0 state) {
        super(0);
        this.$this_viewModel = owner;
        this.$qualifier = qualifier;
        this.$state = state;
    }
}
