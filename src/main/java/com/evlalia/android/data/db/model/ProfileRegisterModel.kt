/*
 * Registration payload whose source defaults to "Android" unless the caller overrides it.
 */
package com.evlalia.android.data.db.model

data class ProfileRegisterModel(
    val name: String,
    val email: String,
    val password: String,
    val source: String = "Android"
) : Model
