package com.evlalia.android.activity.learning.popup;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.user.UserViewModel;

import kotlin.v.d.c0;
import kotlin.v.d.m;

/**
 * Holds the owner, qualifier and parameters captured at construction. Every invoke passes them on,
 * together with the UserViewModel class. The popup passes null for both of the latter.
 */
public final class ActivityViewModelProvider
extends m
implements kotlin.v.c.a {
    final q $this_sharedViewModel;
    final k.a.c.j.a $qualifier;
    final kotlin.v.c.a $parameters;

    public ActivityViewModelProvider(q lifecycleOwner, k.a.c.j.a qualifier, kotlin.v.c.a parameters) {
        super(0);
        this.$this_sharedViewModel = lifecycleOwner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final f0 invoke() {
        q lifecycleOwner = this.$this_sharedViewModel;
        k.a.c.j.a qualifier = this.$qualifier;
        kotlin.v.c.a parameters = this.$parameters;
        return k.a.b.a.d.a.b.b(lifecycleOwner, c0.b(UserViewModel.class), qualifier, parameters);
    }
}
