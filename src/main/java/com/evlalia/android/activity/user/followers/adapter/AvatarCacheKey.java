/*
 * A singleton Glide signature for avatar loads in FollowersAdapter. It has no equals override, so
 * loads match by identity, and only INSTANCE is used.
 */
package com.evlalia.android.activity.user.followers.adapter;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;

final class AvatarCacheKey implements Key {
    // Adds nothing to the disk cache key.
    @Override
    public final void updateDiskCacheKey(MessageDigest it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    public static final AvatarCacheKey INSTANCE = new AvatarCacheKey();
}
