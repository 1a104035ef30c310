/*
 * Adapts a Kotlin Function0 to ValueSupplier; each get() runs the block again, returning its
 * result or propagating what it throws.
 */
package com.evlalia.android.activity.post.create.fragment;

import com.evlalia.android.libs.bricks.ValueSupplier;

import kotlin.jvm.functions.Function0;

public final class CategoryRequest implements ValueSupplier {
    final Function0 block;

    public CategoryRequest(Function0 block) {
        this.block = block;
    }

    @Override
    public Object get() {
        return this.block.invoke();
    }
}
