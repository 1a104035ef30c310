/*
 * Carries a single access token string for social login.
 */
package com.evlalia.android.data.db.model

data class LoginSocialModel(
    val accessToken: String
) : Model
