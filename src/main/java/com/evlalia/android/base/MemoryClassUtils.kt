/*
 * Reports the app's per-process heap limit in megabytes from ActivityManager.memoryClass. The
 * first reading is cached in an object-wide field, so later calls skip the system service.
 * isLowMemory compares that value against 100.
 */
package com.evlalia.android.base

import android.app.ActivityManager
import android.content.Context

object MemoryClassUtils {
    private var cachedMemoryClass: Int? = null

    /**
     * Returns true when the device memory class is below 100 MB.
     */
    @JvmStatic
    fun isLowMemory(context: Context): Boolean {
        return getCachedMemoryClass(context) < 100
    }

    @JvmStatic
    fun getCachedMemoryClass(context: Context): Int {
        cachedMemoryClass?.let { return it }
        return getMemoryClass2(context).also { cachedMemoryClass = it }
    }

    @JvmStatic
    fun getMemoryClass2(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.memoryClass
    }
}
