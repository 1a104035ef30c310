/*
 * Koin definition function that builds a PostCreator from four dependencies pulled out of the
 * resolving scope: the create-post API, app preferences, the user API and the auth-error manager.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.post.create.PostCreator;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.CreatePostApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class CreatePostFactory extends Lambda<PostCreator> implements Function2<Scope, DefinitionParameters,
    PostCreator> {

  public static final CreatePostFactory INSTANCE = new CreatePostFactory();

  CreatePostFactory() {
    super(2);
  }

  @Override
  public final PostCreator invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // Each get resolves by exact class, with no qualifier and no parameters, in argument order. If
    // any of the four types has no definition in the loaded modules, resolution fails and no
    // PostCreator is made. The order of the arguments must match PostCreator's constructor.
    return new PostCreator(
        ((CreatePostApi) $receiver.get(Reflection.getOrCreateKotlinClass(CreatePostApi.class), null, null)),
        ((AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null)),
        ((UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null)),
        ((AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null)));
  }
}
