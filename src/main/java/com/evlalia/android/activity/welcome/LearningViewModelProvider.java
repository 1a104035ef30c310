/*
 * Supplies the FlashcardViewModel for FlashcardWelcomeActivity's lazy learningViewModel. invoke
 * asks Koin's ViewModelStoreOwner extension for a FlashcardViewModel tied to the owner, passing
 * the qualifier and parameters given at construction, which the activity sets to null. Because the
 * owner's ViewModelStore backs it, the same instance is returned while that store lives.
 */
package com.evlalia.android.activity.welcome;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evlalia.android.activity.learning.FlashcardViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class LearningViewModelProvider extends Lambda
    implements Function0 {
  final LifecycleOwner owner;

  final Qualifier qualifier;

  final Function0 parameters;

  @Override
  public final ViewModel invoke() {
    LifecycleOwner owner = this.owner;
    // The owner is cast to ViewModelStoreOwner, so it must also implement that interface or a
    // ClassCastException is thrown.
    return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, this.qualifier, null,
        Reflection.getOrCreateKotlinClass(FlashcardViewModel.class), this.parameters);
  }

  public LearningViewModelProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
    // Arity 0, as invoke takes no arguments.
    super(0);
    this.owner = owner;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }
}
