/*
 * Wraps a request lambda as a ValueSupplier; each get() reruns it.
 */
package com.evlalia.android.data.repository

import com.evlalia.android.libs.bricks.ValueSupplier

class ReportCommentSupplier(private val request: () -> Any) : ValueSupplier<Any> {
    override fun get(): Any {
        return request.invoke()
    }
}
