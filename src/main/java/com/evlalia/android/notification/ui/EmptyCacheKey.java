package com.evlalia.android.notification.ui;

import com.bumptech.glide.load.f_2;

import java.security.MessageDigest;

import kotlin.v.d.l;

/**
 * One shared instance that writes no bytes into the digest.
 */
final class EmptyCacheKey implements f_2 {
    public static final EmptyCacheKey INSTANCE = new EmptyCacheKey();

    // Adds nothing to the disk cache key.
    @Override
    public final void b(MessageDigest it) {
        l.e(it, "it");
    }
}
