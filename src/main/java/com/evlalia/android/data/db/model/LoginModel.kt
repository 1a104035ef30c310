/*
 * Carries email and password credentials as two plain strings.
 */
package com.evlalia.android.data.db.model

data class LoginModel(
    val email: String,
    val password: String
) : Model
