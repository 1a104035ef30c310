/*
 * Carries a billing receipt string with its period, product and issuer, all stored as strings.
 */
package com.evlalia.android.data.db.model

data class BillingReceipt(
    val period: String,
    val product: String,
    val receiptIssuer: String,
    val receipt: String
) : Model {
    /**
     * Converts the typed period, product and issuer arguments by storing each one's name.
     */
    constructor(
        period: BillingPeriod,
        product: BillingProduct,
        issuer: BillingIssuer,
        receipt: String
    ) : this(period.name, product.name, issuer.name, receipt)
}
