/*
 * Holds a private buffer limit of 1048576 bytes, which is 1024 × 1024, one MiB.
 */
package com.evlalia.android.data.repository;

public final class UserRepositoryKt {

    private static final int MAX_BUFFER_SIZE_BYTES = 1048576;
}
