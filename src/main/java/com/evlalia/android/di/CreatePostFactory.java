package com.evlalia.android.di;

import com.evlalia.android.activity.post.create.PostCreator;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.CreatePostApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class CreatePostFactory extends m<PostCreator> implements p<k.a.c.l.a, k.a.c.i.a,
    PostCreator> {

  public static final CreatePostFactory INSTANCE = new CreatePostFactory();

  CreatePostFactory() {
    super(2);
  }

  @Override
  public final PostCreator invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // Order is CreatePostApi, AppPreferences, UserApi, AuthErrorManager, unlike HashTagsFactory,
    // where UserApi comes second.
    return new PostCreator(
        ($receiver.e(c0.b(CreatePostApi.class), null, null)),
        ($receiver.e(c0.b(AppPreferences.class), null, null)),
        ($receiver.e(c0.b(UserApi.class), null, null)),
        ($receiver.e(c0.b(AuthErrorManager.class), null, null)));
  }
}
