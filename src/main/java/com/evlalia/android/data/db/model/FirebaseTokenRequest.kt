/*
 * Pairs a token with an instance id; both fields are mutable, and the class is
 * java.io.Serializable.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class FirebaseTokenRequest(var token: String, var instanceId: String) : Serializable, Model
