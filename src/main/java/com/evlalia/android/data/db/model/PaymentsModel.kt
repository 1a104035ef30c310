/*
 * Wraps a ProductBillingModel under the learning field as a Model.
 */
package com.evlalia.android.data.db.model

data class PaymentsModel(
        val learning: ProductBillingModel
) : Model
