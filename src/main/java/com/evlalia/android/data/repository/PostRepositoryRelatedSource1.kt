package com.evlalia.android.data.repository

import com.evlalia.android.libs.bricks.ValueSupplier

/**
 * Adapts a request lambda to ValueSupplier; every get() invokes it again and returns its result.
 */
class PostRepositoryRelatedSource1 (private val request: () -> Any?): ValueSupplier<Any?> {
    override fun get(): Any? {
        return request()
    }
}
