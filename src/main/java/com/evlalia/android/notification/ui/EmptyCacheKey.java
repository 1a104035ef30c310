/*
 * Glide signature key that adds no bytes to the disk cache key, so cache entries depend only on
 * the load's own inputs.
 */
package com.evlalia.android.notification.ui;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;

final class EmptyCacheKey implements Key {
    public static final EmptyCacheKey INSTANCE = new EmptyCacheKey();

    // Adds nothing to the disk cache key.
    @Override
    public final void updateDiskCacheKey(MessageDigest it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
