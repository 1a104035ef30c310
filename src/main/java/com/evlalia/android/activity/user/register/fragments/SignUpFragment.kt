package com.evlalia.android.activity.user.register.fragments

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.textfield.TextInputEditText
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.user.register.ViewVisibilityHelper
import com.evlalia.android.base.BaseFragment

/**
 * Base of the sign-up and sign-in forms: inflates the form, submits it from the password field's
 * Done action, and checks the fields before any request is made.
 */
abstract class SignUpFragment : BaseFragment() {

    /** Submits the form. */
    abstract fun onEditorDone()

    fun inflateLayout(layoutRes: Int, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutRes, container, false)
        view.findViewById<TextInputEditText>(ResourceIds.etPassword).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onEditorDone()
                true
            } else false
        }
        return view
    }

    /** Shows the first problem of the e-mail and password fields and returns false, or returns true. */
    fun validateEmailAndPassword(email: String, password: String, llErrorMessage: LinearLayout?, llErrorFields: View): Boolean {
        val messageRes = when {
            email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> R.string.login_invalid_email
            password.isEmpty() -> R.string.login_empty_password
            else -> return true
        }
        ViewVisibilityHelper.showErrorMessage(messageRes, llErrorMessage, llErrorFields)
        return false
    }

    /** Checks the whole sign-up form: name, e-mail, password length and the accepted rules. */
    fun validateForm(name: String, email: String, password: String, llErrorMessage: LinearLayout?, llErrorFields: View): Boolean {
        if (name.isEmpty()) {
            ViewVisibilityHelper.showErrorMessage(R.string.login_empty_name, llErrorMessage, llErrorFields)
            return false
        }
        if (!validateEmailAndPassword(email, password, llErrorMessage, llErrorFields)) return false
        if (password.length < MIN_PASSWORD_LENGTH) {
            ViewVisibilityHelper.showErrorMessage(R.string.login_password_too_short, llErrorMessage, llErrorFields)
            return false
        }
        if (!requireView().findViewById<SwitchCompat>(ResourceIds.swRulesAccepted).isChecked) {
            ViewVisibilityHelper.showErrorMessage(R.string.login_rules_not_accepted, llErrorMessage, llErrorFields)
            return false
        }
        return true
    }

    companion object {
        const val MIN_PASSWORD_LENGTH = 8
    }
}
