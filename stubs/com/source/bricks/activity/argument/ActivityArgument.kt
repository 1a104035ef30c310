// Stand-in for the maker's unpublished "bricks" helper library (ActivityArgument, minified f.g.a.a.a.a):
// a typed value kept in an Activity's Intent arguments bundle, usable as a property delegate.
package com.source.bricks.activity.argument

import android.app.Activity
import android.content.Intent
import kotlin.properties.ReadWriteProperty

interface ActivityArgument<T> : ReadWriteProperty<Activity, T> {
    /** Key under which the value is kept in the arguments bundle. */
    val name: String

    /** Reads the value stored under [key] in the intent's arguments bundle, null when absent. */
    fun getExtra(intent: Intent, key: String): T?

    /** Stores [value] under [key] in the intent's arguments bundle. */
    fun putExtra(intent: Intent, key: String, value: T?)
}
