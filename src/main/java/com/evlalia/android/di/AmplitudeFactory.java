/*
 * Koin definition function that supplies the AmplitudeClient by handing the resolving scope to the
 * factory exposed by AmplitudeConfigurationKt, where the client is actually set up.
 */
package com.evlalia.android.di;

import com.evlalia.android.amplitude.AmplitudeConfigurationKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;
import com.amplitude.api.AmplitudeClient;

final class AmplitudeFactory extends Lambda<AmplitudeClient> implements
    Function2<Scope, DefinitionParameters, AmplitudeClient> {

  public static final AmplitudeFactory INSTANCE = new AmplitudeFactory();

  AmplitudeFactory() {
    super(2);
  }

  @Override
  public final AmplitudeClient invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    // Both arguments must be non-null; the definition parameters are checked but otherwise unused.
    Intrinsics.checkNotNullParameter(it, "it");
    return AmplitudeConfigurationKt.getAmplitudeFactory().a($receiver);
  }
}
