/*
 * Koin definition function that builds a HashtagManager from four scope-resolved dependencies: the
 * hashtag API, the user API, app preferences and the auth-error manager.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.hashtags.HashtagManager;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.HashTagApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class HashTagsFactory extends Lambda<HashtagManager> implements
    Function2<Scope, DefinitionParameters, HashtagManager> {

  public static final HashTagsFactory INSTANCE = new HashTagsFactory();

  HashTagsFactory() {
    super(2);
  }

  @Override
  public final HashtagManager invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // HashtagManager is registered as a factory kind, so this runs on every request and each call
    // yields a fresh manager. Argument order must match its constructor; UserApi comes second here
    // but third in CreatePostFactory.
    return new HashtagManager(
        ((HashTagApi) $receiver.get(Reflection.getOrCreateKotlinClass(HashTagApi.class), null, null)),
        ((UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null)),
        ((AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null)),
        ((AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null)));
  }
}
