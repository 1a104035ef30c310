package com.evlalia.android.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for links carried by posts.
 */
public final class UrlUtils {

    // youtube.com/watch?v=ID, youtube.com/embed/ID, youtube.com/shorts/ID and youtu.be/ID
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|v/)|youtu\\.be/)([A-Za-z0-9_-]{6,})");

    private UrlUtils() {
    }

    /**
     * The YouTube video id of a link, or null for a null link or one that is not a YouTube video.
     */
    public static String extractVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
