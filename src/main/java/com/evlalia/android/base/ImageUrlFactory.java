package com.evlalia.android.base;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public final class ImageUrlFactory {
    public static final GlideUrl createImageUrl(String url) {
        boolean isEmpty = true;
        if (url != null && url.length() != 0) {
            isEmpty = false;
        }
        // Null or empty input gives a GlideUrl over an empty string instead of null.
        if (isEmpty) {
            return new GlideUrl("");
        }
        kotlin.b0.f_2 versionPattern = new kotlin.b0.f_2("v2\\.6");
        return new GlideUrl(versionPattern.b(url, "v6.0"));
    }

    public static final GlideUrl createImageUrlWithHeaders(String url) {
        if (TextUtils.isEmpty(url)) {
            return new GlideUrl("");
        }
        com.bumptech.glide.load.n.j_2.a headersBuilder = new com.bumptech.glide.load.n.j_2.a();
        // Prefers WebP, then JPEG at weight 0.9, then anything else at 0.8.
        headersBuilder.b("Accept", "image/webp,image/jpeg;q=0.9,*/*;q=0.8");
        return new GlideUrl(url, headersBuilder.c());
    }
}
