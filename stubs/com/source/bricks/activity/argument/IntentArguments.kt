// Stand-in for the maker's unpublished "bricks" helper library (intent argument-bundle helpers,
// minified f.g.a.a.a.b): the arguments bundle kept as one Bundle extra of an Intent.
@file:JvmName("IntentArguments")

package com.source.bricks.activity.argument

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

const val ARGUMENTS_BUNDLE_KEY = "arguments"

/** The arguments bundle of this intent; an empty one when the intent has none yet. */
@JvmOverloads
fun Intent.getArgumentsBundle(key: String = ARGUMENTS_BUNDLE_KEY): Bundle =
    getBundleExtra(key) ?: Bundle()

/** Stores [bundle] as the arguments bundle of this intent. */
@JvmOverloads
fun Intent.putArgumentsBundle(bundle: Bundle, key: String = ARGUMENTS_BUNDLE_KEY) {
    putExtra(key, bundle)
}

/** Puts a Serializable or Parcelable [value] into [bundle]; null puts nothing. */
fun putArgumentValue(bundle: Bundle, key: String, value: Any?) {
    when (value) {
        null -> Unit
        is Serializable -> bundle.putSerializable(key, value)
        is Parcelable -> bundle.putParcelable(key, value)
        else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
    }
}
