/*
 * Glide signature key whose updateDiskCacheKey writes nothing into the digest.
 */
package com.evlalia.android.activity.learning

import com.bumptech.glide.load.Key
import java.security.MessageDigest

internal object NoOpCacheKey:
        Key {
        override fun updateDiskCacheKey(messageDigest: MessageDigest) = Unit
        }
