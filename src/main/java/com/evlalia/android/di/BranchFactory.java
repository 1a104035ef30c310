/*
 * Koin definition function that yields the Branch instance by passing the resolving scope to the
 * factory from BranchInitializer; it adds no logic of its own.
 */
package com.evlalia.android.di;

import com.evlalia.android.amplitude.BranchInitializer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;
import io.branch.referral.Branch;

final class BranchFactory extends Lambda<Branch> implements Function2<Scope,
    DefinitionParameters, Branch> {

  public static final BranchFactory INSTANCE = new BranchFactory();

  BranchFactory() {
    super(2);
  }

  @Override
  public final Branch invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // BranchModuleDefinition registers this as a single, so the result is built on first request
    // and then reused.
    return BranchInitializer.getBranchFactory().a($receiver);
  }
}
