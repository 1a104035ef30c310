// Stand-in for the maker's unpublished "bricks" helper library (PropertyDelegate): a read-write
// property delegate for an owner of type R.
package storage.delegates.core.property

import kotlin.properties.ReadWriteProperty

interface PropertyDelegate<in R, T> : ReadWriteProperty<R, T>
