package com.evlalia.android.activity.welcome;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q;

import com.evlalia.android.activity.learning.FlashcardViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Resolves FlashcardViewModel for owner with the given qualifier and parameters. The activity's
 * Lazy keeps the first result, so later calls get the same instance.
 */
public final class LearningViewModelProvider extends Lambda
    implements Function0 {
  final q owner;

  final k.a.c.j.a qualifier;

  final Function0 parameters;

  @Override
  public final ViewModel invoke() {
    q owner = this.owner;
    return k.a.b.a.d.a.b.b(owner, Reflection.getOrCreateKotlinClass(FlashcardViewModel.class), this.qualifier,
        this.parameters);
  }

  public LearningViewModelProvider(q owner, k.a.c.j.a qualifier, Function0 parameters) {
    super(0);
    this.owner = owner;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }
}
