/*
 * A single billing product constant, learning, whose name() is lowercase.
 */
package com.evlalia.android.data.db.model;

public enum BillingProduct implements Model {
    learning,
}
