/*
 * Carries a single non-null email string as the reset-password model.
 */
package com.evlalia.android.data.db.model

data class ResetPasswordModel (
  val email: String
) : Model
