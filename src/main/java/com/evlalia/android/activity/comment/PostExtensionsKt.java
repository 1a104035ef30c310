/*
 * Treats a post as deleted when its status is null, empty or exactly "DELETED". Any other status,
 * including lowercase "deleted", counts as not deleted.
 */
package com.evlalia.android.activity.comment;

import com.evlalia.android.data.db.model.Post;

import kotlin.jvm.internal.Intrinsics;

public final class PostExtensionsKt {
    public static final boolean isDeleted(final Post $this$isDeleted) {
        final String status = $this$isDeleted.getStatus();
        return (status == null || status.length() == 0) || Intrinsics.areEqual($this$isDeleted.getStatus(), "DELETED");
    }
}
