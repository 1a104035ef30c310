/*
 * Billing periods whose name() gives exactly m3, m12 or lifetime.
 */
package com.evlalia.android.data.db.model;

public enum BillingPeriod implements Model {
    m3,
    m12,
    lifetime
}
