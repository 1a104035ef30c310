/*
 * Finds this process's name by matching its pid among the running app processes, and returns null
 * when none matches.
 */
@file:JvmName("ProcessUtilsKt")

package com.evlalia.android.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process

fun Context.getProcessName(): String? {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.runningAppProcesses.firstOrNull { it.pid == Process.myPid() }?.processName
}
