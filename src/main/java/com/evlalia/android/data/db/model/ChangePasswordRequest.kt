/*
 * Holds new and old passwords, plus status codes: 200 success, 401 unauthorized, 409 incorrect old
 * password.
 */
package com.evlalia.android.data.db.model

data class ChangePasswordRequest(
    val newPassword: String,
    val oldPassword: String
) : Model {
    companion object {
        const val SUCCESS_CODE = 200
        const val UNAUTHORIZED_ERROR_CODE = 401
        const val INCORRECT_OLD_PASSWORD_ERROR_CODE = 409
    }
}
