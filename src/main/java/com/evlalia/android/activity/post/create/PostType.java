/*
 * Three post kinds: photo, link and discussion.
 */
package com.evlalia.android.activity.post.create;

public enum PostType {
    PHOTO,
    LINK,
    DISCUSSION
}
