/*
 * Two billing issuers; lowercase constants make name() return apple or google.
 */
package com.evlalia.android.data.db.model;

public enum BillingIssuer implements Model {
    apple,
    google
}
