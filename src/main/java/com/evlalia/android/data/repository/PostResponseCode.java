/*
 * Names HTTP status 409 (Conflict) as AlreadyReported, for comparing response codes.
 */
package com.evlalia.android.data.repository;

public final class PostResponseCode {

    public static final PostResponseCode INSTANCE = new PostResponseCode();

    private PostResponseCode() { }

    public static final int AlreadyReported = 409;
}
