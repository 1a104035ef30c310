/*
 * Wraps a single non-null receipt string so it can pass as a Model.
 */
package com.evlalia.android.data.db.model

data class ProductReceipt(val receipt: String) : Model
