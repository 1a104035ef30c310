/*
 * Registers Branch and AmplitudeClient as singles in one Koin module. Each is built by its own
 * factory class on first request and reused after that. Both definitions share one kind variable
 * and the same default options.
 */
package com.evlalia.android.di;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import io.branch.referral.Branch;
import com.amplitude.api.AmplitudeClient;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import kotlin.collections.CollectionsKt;

final class BranchModuleDefinition extends Lambda implements Function1 {

  public static final BranchModuleDefinition INSTANCE = new BranchModuleDefinition();

  BranchModuleDefinition() {
    super(1);
  }

  public final void defineModule(Module $receiver) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    BranchFactory branchFactory = BranchFactory.INSTANCE;
    Definitions qualifier = Definitions.INSTANCE;
    // The Amplitude definition reuses this variable, so switching it to Factory would make both
    // Branch and AmplitudeClient rebuild on every request.
    Kind kind = Kind.Single;
    // Keyed on Branch exactly, with no qualifier and no secondary types, so only requests for that
    // class resolve here.
    BeanDefinition branchDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(Branch.class), null, branchFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), branchDefinition);

    AmplitudeFactory amplitudeFactory = AmplitudeFactory.INSTANCE;
    BeanDefinition amplitudeDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(AmplitudeClient.class), null, amplitudeFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), amplitudeDefinition);
  }

  @Override
  public Object invoke(Object o) {
    // Any argument that is not a Module throws ClassCastException here.
    defineModule((Module) o);
    return Unit.INSTANCE;
  }
}
