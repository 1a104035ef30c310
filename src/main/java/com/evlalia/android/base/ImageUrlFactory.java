/*
 * Builds GlideUrl objects for image loading. One variant rewrites each "v2.6" in the URL to
 * "v6.0". The other attaches an Accept header that prefers WebP. Null or empty input skips both
 * the rewrite and the header.
 */
package com.evlalia.android.base;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public final class ImageUrlFactory {
    public static final GlideUrl createImageUrl(String url) {
        boolean isEmpty = true;
        if (url != null && url.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            return new GlideUrl("");
        }
        // The dot is escaped so only a literal "v2.6" matches: ".../v2.6/a.png" becomes
        // ".../v6.0/a.png", while "v2x6" is left unchanged.
        kotlin.text.Regex versionPattern = new kotlin.text.Regex("v2\\.6");
        return new GlideUrl(versionPattern.replace(url, "v6.0"));
    }

    public static final GlideUrl createImageUrlWithHeaders(String url) {
        if (TextUtils.isEmpty(url)) {
            return new GlideUrl("");
        }
        LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
        // The q weights rank WebP first (implicit 1.0), then JPEG at 0.9, then anything else at
        // 0.8.
        headersBuilder.addHeader("Accept", "image/webp,image/jpeg;q=0.9,*/*;q=0.8");
        return new GlideUrl(url, headersBuilder.build());
    }
}
