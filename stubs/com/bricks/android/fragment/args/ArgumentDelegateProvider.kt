// Stand-in for the maker's unpublished "bricks" helper library (fragment argument delegate
// provider, minified f.g.a.f.a.b): provides the delegate that keeps a property in a Fragment's
// arguments.
package com.bricks.android.fragment.args

import androidx.fragment.app.Fragment
import storage.delegates.core.property.PropertyDelegate
import kotlin.reflect.KProperty

interface ArgumentDelegateProvider<T> {
    operator fun provideDelegate(thisRef: Fragment, property: KProperty<*>): PropertyDelegate<Fragment, T>
}
