/*
 * Billing state of a product, where expirationDate, trialActive and deactivatedBy may be null.
 */
package com.evlalia.android.data.db.model

import java.util.Date

data class ProductBillingModel(
    val active: Boolean,
    val expirationDate: Date?,
    val trialActive: Boolean?,
    val deactivatedBy: String? = null
) : Model
