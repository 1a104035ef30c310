/*
 * Lets the user change their password. It reads three fields and checks the current and new
 * passwords against the same length rules, then checks that the new one is typed twice alike,
 * before sending the change through UserViewModel. Validation errors appear on the matching input
 * layouts. The server's HTTP status then picks a toast or, on success, a confirmation dialog that
 * returns the host ProfileSettingsActivity to the settings screen. Submission starts from the
 * confirmation field, by tapping it or by the keyboard Done action.
 */
package com.evlalia.android.activity.user.profile.occupation

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.activity.user.profile.ProfileSettingsActivity
import com.evlalia.android.base.AlertDialogs
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.libs.bricks.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.HttpURLConnection

class ChangePasswordFragment : BaseFragment() {

    /**
     * Supplied by Koin's viewModel delegate.
     */
    val viewModel: UserViewModel by viewModel()

    private fun passwordsMatch(pass1: String, pass2: String) = pass1 == pass2

    /** Returns empty string if password is valid or some validation error description. */
    private fun validationMessage(newPassword: String) = when {
        TextUtils.isEmpty(newPassword) -> getString(R.string.settings_change_password_empty)
        newPassword.length < 8 ->
            String.format(
                getString(R.string.settings_change_password_too_short),
                8
            )
        newPassword.length >= 100 -> String.format(
            getString(R.string.settings_change_password_too_long),
            100
        )
        else -> ""
    }

    /**
     * Accepts lengths 8 through 99 only, in step with validationMessage.
     */
    private fun isValidPassword(newPassword: String)
            = !TextUtils.isEmpty(newPassword) && newPassword.length >= 8 && newPassword.length < 100

    private fun submitPasswordChange() {
        val edittextOldPassword = requireView().findViewById<TextInputEditText>(ResourceIds.etChangePasswordCurrent)
        val oldPassword = edittextOldPassword.text.toString()
        val edittextNewPassword = requireView().findViewById<TextInputEditText>(ResourceIds.etChangePasswordNew)
        val newPassword = edittextNewPassword.text.toString()
        val edittextPasswordRepeat = requireView().findViewById<TextInputEditText>(ResourceIds.etChangePasswordConfirm)
        val newPasswordRepeat = edittextPasswordRepeat.text.toString()

        // All three errors are cleared first, so only problems from this attempt stay visible.
        var lay = requireView().findViewById<TextInputLayout>(ResourceIds.tiChangePasswordCurrent)
        lay.error = null
        lay = requireView().findViewById(ResourceIds.tiChangePasswordNew)
        lay.error = null
        lay = requireView().findViewById(ResourceIds.tiChangePasswordConfirm)
        lay.error = null
        // A bad current password stops here, so errors on the new-password fields appear only once
        // the current one passes.
        if (!isValidPassword(oldPassword)) {
            lay = requireView().findViewById(ResourceIds.tiChangePasswordCurrent)
            lay.error = validationMessage(oldPassword)
            return
        }
        val passIsValid = isValidPassword(newPassword)
        val passMatch = passwordsMatch(newPassword, newPasswordRepeat)
        if (passIsValid && passMatch) {
            // Arguments go new password first, then old. Each passing submit registers a new
            // observer with this fragment as lifecycle owner, and Success is expected to carry the
            // HTTP status as an Int.
            viewModel.changePassword(newPassword, oldPassword)
                    .observe(this, Observer { resource ->
                        when (resource) {
                            is Resource.Success -> handleResponseCode(resource.result as Int) // 1. Handle change_password request response
                            is Resource.Error -> showUnknownProblemToast()
                            else -> {}
                        }
                    })
        } else {
            // The two checks are independent, so a short new password that also differs from its
            // repeat shows errors on both fields.
            if (!passIsValid) {
                lay = requireView().findViewById(ResourceIds.tiChangePasswordNew)
                lay.error = validationMessage(newPassword)
            }
            if (!passMatch) {
                lay = requireView().findViewById(ResourceIds.tiChangePasswordConfirm)
                lay.error = (getString(R.string.settings_change_password_not_match))
            }
        }
    }

    /**
     * 200 opens the dialog, 409 means the current password was wrong, 401 maps to the
     * validation-error text, and any other code, for example 500, gets the generic toast.
     */
    private fun handleResponseCode(statusCode: Int) {
        when (statusCode) {
            HttpURLConnection.HTTP_OK -> showConfirmDialog()
            HttpURLConnection.HTTP_CONFLICT -> Toast.makeText(context, getString(R.string.settings_change_password_incorrect_old_password),
                    Toast.LENGTH_SHORT).show()
            HttpURLConnection.HTTP_UNAUTHORIZED -> Toast.makeText(context, getString(R.string.settings_change_password_validation_error),
                    Toast.LENGTH_SHORT).show()
            else -> showUnknownProblemToast()
        }
    }

    private fun showUnknownProblemToast() {
        Toast.makeText(context, getString(R.string.settings_change_password_unknown_problem),
                Toast.LENGTH_SHORT).show()
    }

    /** Shown only on response code = [HttpURLConnection.HTTP_OK] */
    private fun showConfirmDialog() {
        // Does nothing when the fragment has no context. Only the positive button acts, and the
        // cast requires the host to be ProfileSettingsActivity.
        context?.let { context ->
            AlertDialogs.showAlert(
                    context, R.string.settings_change_password_dialog_title, R.string.settings_change_password_dialog_text, false
            ) { which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    (activity as ProfileSettingsActivity).showSettingsFragment() // if OK, back to settings screen
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the confirmation field triggers submission. The editor listener returns false, so
        // the Done action is reported as unhandled and default processing continues.
        requireView().findViewById<TextInputEditText>(ResourceIds.etChangePasswordConfirm).run {
            setOnClickListener { submitPasswordChange() }
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) submitPasswordChange()
                false
            }
        }
    }
}
