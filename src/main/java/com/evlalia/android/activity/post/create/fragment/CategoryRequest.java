package com.evlalia.android.activity.post.create.fragment;

import com.evlalia.android.libs.bricks.ValueSupplier;

public final class CategoryRequest implements ValueSupplier {
    final kotlin.v.c.a block;

    /**
     * Defers the work: block runs on every get() call, not at construction.
     */
    public CategoryRequest(kotlin.v.c.a block) {
        this.block = block;
    }

    @Override
    public Object get() {
        return this.block.invoke();
    }
}
