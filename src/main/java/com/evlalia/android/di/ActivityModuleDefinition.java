/*
 * Fills a Koin module with two definitions. HashtagManager is registered as a factory, so each
 * request builds a new one through HashTagsFactory. PostCreator is registered as a single, so one
 * instance built by CreatePostFactory is shared after the first request. Koin runs this through
 * invoke while ActivityModule builds its module.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.hashtags.HashtagManager;
import com.evlalia.android.activity.post.create.PostCreator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import kotlin.collections.CollectionsKt;

final class ActivityModuleDefinition extends Lambda implements Function1 {

  public static final ActivityModuleDefinition INSTANCE = new ActivityModuleDefinition();

  ActivityModuleDefinition() {
    super(1);
  }

  /**
   * Each definition is keyed on its exact class only, with a null qualifier and an empty
   * secondary-type list, so a request for a supertype or interface will not find it.
   */
  public final void defineModule(Module $receiver) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    HashTagsFactory hashTagsFactory = HashTagsFactory.INSTANCE;
    Definitions qualifier = Definitions.INSTANCE;
    Kind factoryKind = Kind.Factory;
    BeanDefinition hashTagsDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(HashtagManager.class), null, hashTagsFactory, factoryKind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    // This Options object has the same flags as the one used for PostCreator below; only the kind
    // differs.
    ModuleKt.addDefinition($receiver.getDefinitions(), hashTagsDefinition);

    CreatePostFactory createPostFactory = CreatePostFactory.INSTANCE;
    Kind singleKind = Kind.Single;
    BeanDefinition createPostDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(PostCreator.class), null, createPostFactory, singleKind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), createPostDefinition);
  }

  @Override
  public Object invoke(Object o) {
    // Bridges the untyped Function1 call to defineModule and returns Unit, as a Kotlin lambda with
    // no result must.
    defineModule((Module) o);
    return Unit.INSTANCE;
  }
}
