package com.evlalia.android.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads parts of URLs that posts carry.
 */
public final class UrlUtils {
    /**
     * Matches youtube.com/watch?v=ID (v may follow other parameters), youtu.be/ID,
     * youtube.com/embed/ID, youtube.com/v/ID and youtube.com/shorts/ID.
     */
    private static final Pattern youtubeVideoId = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]+)");

    private UrlUtils() {
    }

    /**
     * Returns the YouTube video id of the URL, or null for a null URL or one that is not a YouTube
     * video link.
     */
    public static String extractVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = youtubeVideoId.matcher(url.trim());
        return matcher.find() ? matcher.group(1) : null;
    }
}
