package com.evlalia.android.di;

import com.evlalia.android.activity.hashtags.HashtagManager;
import com.evlalia.android.activity.post.create.PostCreator;

import kotlin.q;
import kotlin.v.c.l;
import kotlin.v.d.c0;
import kotlin.v.d.m;

final class ActivityModuleDefinition extends m implements l {

  public static final ActivityModuleDefinition INSTANCE = new ActivityModuleDefinition();

  ActivityModuleDefinition() {
    super(1);
  }

  /**
   * HashtagManager is registered with the Factory kind and PostCreator with Single. The two kinds
   * are separate locals, so changing one leaves the other as it is.
   */
  public final void defineModule(k.a.c.h.a $receiver) {
    kotlin.v.d.l.e($receiver, "$receiver");
    HashTagsFactory hashTagsFactory = HashTagsFactory.INSTANCE;
    k.a.c.e.c qualifier = k.a.c.e.c.a;
    k.a.c.e.d_2 factoryKind = k.a.c.e.d_2.Factory;
    k.a.c.e.b hashTagsDefinition = new k.a.c.e.b<>(null, null,
        c0.b(HashtagManager.class));
    hashTagsDefinition.n(hashTagsFactory);
    hashTagsDefinition.o(factoryKind);
    // This flags object uses the four-argument constructor, unlike the two-argument one used for
    // PostCreator below.
    $receiver.a(hashTagsDefinition, new k.a.c.e.e_2(false, false, 1, null));

    CreatePostFactory createPostFactory = CreatePostFactory.INSTANCE;
    k.a.c.e.d_2 singleKind = k.a.c.e.d_2.Single;
    k.a.c.e.b createPostDefinition = new k.a.c.e.b<>(null, null,
        c0.b(PostCreator.class));
    createPostDefinition.n(createPostFactory);
    createPostDefinition.o(singleKind);
    $receiver.a(createPostDefinition, new k.a.c.e.e_2(false, false));
  }

  @Override
  public Object invoke(Object o) {
    defineModule((k.a.c.h.a) o);
    return q.a;
  }
}
