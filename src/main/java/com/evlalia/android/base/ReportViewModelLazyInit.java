package com.evlalia.android.base;

import com.evlalia.android.activity.comment.PostViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Run by the sheet's lazy on first read. It returns the PostViewModel for the given owner, looked
 * up by class, passing qualifier and parameters through unchanged.
 */
public final class ReportViewModelLazyInit extends Lambda implements Function0 {
    final androidx.lifecycle.q $this_sharedViewModel;
    final k.a.c.j.a $qualifier;
    final Function0 $parameters;

    public ReportViewModelLazyInit(final androidx.lifecycle.q owner, final k.a.c.j.a qualifier, final Function0 parameters) {
        super(0);
        this.$this_sharedViewModel = owner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final androidx.lifecycle.f0 invoke() {
        return k.a.b.a.d.a.b.b(this.$this_sharedViewModel, Reflection.getOrCreateKotlinClass(PostViewModel.class), this.$qualifier, this.$parameters);
    }
}
