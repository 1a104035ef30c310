// Stand-in for the maker's unpublished "bricks" helper library (DelegateProvider, minified f.g.a.g.a):
// provides the read-only delegate of a property when the property is declared.
package com.source.bricks.delegate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

interface DelegateProvider<in R, out D> {
    operator fun provideDelegate(thisRef: R, property: KProperty<*>): ReadOnlyProperty<R, D>
}
