package com.evlalia.android.libs.bricks

/**
 * Wraps a blocking request as a ValueSupplier; every get() runs the request again.
 */
inline fun <T> source(crossinline request: () -> T): ValueSupplier<T> = object : ValueSupplier<T> {
    override fun get(): T = request()
}
