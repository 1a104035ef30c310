package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.hashtags.HashtagViewModel;

import kotlin.v.d.c0;
import kotlin.v.d.m;

/**
 * Each call to invoke repeats the HashtagViewModel lookup with the stored owner, qualifier and
 * parameters. Nothing is cached in this class.
 */
public final class HashtagViewModelLazy2 extends m implements kotlin.v.c.a {
    final q owner;
    final k.a.c.j.a qualifier;
    final kotlin.v.c.a parameters;

    @Override
    public final f0 invoke() {
        return k.a.b.a.d.a.b.b(this.owner, c0.b(HashtagViewModel.class), this.qualifier, this.parameters);
    }

    public HashtagViewModelLazy2(q owner, k.a.c.j.a qualifier, kotlin.v.c.a parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
