/*
 * Wraps one nullable token string, kept private to this class.
 */
package com.evlalia.android.data.db.model

data class RefreshToken (
  private val refreshToken: String?,
) : Model
