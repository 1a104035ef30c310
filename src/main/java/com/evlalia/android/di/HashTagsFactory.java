package com.evlalia.android.di;

import com.evlalia.android.activity.hashtags.HashtagManager;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.HashTagApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class HashTagsFactory extends m<HashtagManager> implements
    p<k.a.c.l.a, k.a.c.i.a, HashtagManager> {

  public static final HashTagsFactory INSTANCE = new HashTagsFactory();

  HashTagsFactory() {
    super(2);
  }

  @Override
  public final HashtagManager invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // Order is HashTagApi, UserApi, AppPreferences, AuthErrorManager. CreatePostFactory puts
    // AppPreferences before UserApi, so neither list can be copied into the other.
    return new HashtagManager(
        ($receiver.e(c0.b(HashTagApi.class), null, null)),
        ($receiver.e(c0.b(UserApi.class), null, null)),
        ($receiver.e(c0.b(AppPreferences.class), null, null)),
        ($receiver.e(c0.b(AuthErrorManager.class), null, null)));
  }
}
