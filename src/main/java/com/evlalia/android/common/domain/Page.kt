/*
 * Holds paging metadata: page size (default 10), total elements, total pages and the current page
 * number.
 */
package com.evlalia.android.common.domain

import com.evlalia.android.data.db.model.Model
import java.io.Serializable

data class Page(
    val size: Int = 10,
    val totalElements: Int = 0,
    val totalPages: Int = 0,
    val number: Int = 0
) : Serializable, Model {
    companion object {
        /**
         * A fixed serialVersionUID keeps Java-serialized Page objects readable while the fields
         * stay unchanged.
         */
        private const val serialVersionUID: Long = 1224251352930617313
    }
}
