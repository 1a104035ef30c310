package com.evlalia.android.activity.homescreen.fragments;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.activity.learning.FlashcardViewModel;

import kotlin.v.c.a;
import kotlin.v.d.c0;
import kotlin.v.d.m;

/**
 * Deferred source of the FlashcardViewModel. TestYourKnowledgePopup passes itself as owner, with
 * null qualifier and parameters.
 */
public final class QuizViewModelLazy extends m implements a<ViewModel> {
    final k.a.c.j.a $qualifier;
    final LifecycleOwner $this_getViewModel;
    final a $parameters;

    public QuizViewModelLazy(LifecycleOwner owner, k.a.c.j.a qualifier, a parameters) {
        super(0);
        this.$this_getViewModel = owner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        LifecycleOwner owner = this.$this_getViewModel;
        k.a.c.j.a qualifier = this.$qualifier;
        a parameters = this.$parameters;
        return k.a.b.a.d.a.b.b(owner, c0.b(FlashcardViewModel.class), qualifier, parameters);
    }
}
