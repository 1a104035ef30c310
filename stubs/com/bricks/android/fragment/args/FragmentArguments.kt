// Stand-in for the maker's unpublished "bricks" helper library (fragment arguments, minified
// f.g.a.f.a.a): the arguments Bundle of a Fragment, created and set when it has none.
@file:JvmName("FragmentArguments")

package com.bricks.android.fragment.args

import android.os.Bundle
import androidx.fragment.app.Fragment

@JvmName("argumentsOf")
fun Fragment.argumentsBundle(): Bundle =
    arguments ?: Bundle().also { arguments = it }
