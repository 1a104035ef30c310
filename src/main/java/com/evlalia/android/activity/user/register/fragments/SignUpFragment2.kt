/*
 * Drives the registration screen, which shows the name field and the rules switch on top of the
 * shared form. Submitting clears old errors, validates name, email and password with the inherited
 * validateForm, hides the keyboard and observes UserViewModel.register. A successful registration
 * continues to occupation selection in the same activity when AccountPolicy reports the login
 * complete, and otherwise opens email verification and finishes the activity. Failures become an
 * inline message or a toast, chosen by the network error code. Each time the view is created, a
 * registration visit is reported to analytics.
 */
package com.evlalia.android.activity.user.register.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.transition.TransitionInflater
import com.google.android.material.textfield.TextInputEditText
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.activity.user.register.VerifyEmailActivity
import com.evlalia.android.activity.user.register.ViewVisibilityHelper
import com.evlalia.android.activity.user.register.fragments.FragmentTransitionsKt.replaceFragmentWithTransitions
import com.evlalia.android.base.AccountPolicy
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.db.model.Occupations
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.tracking.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignUpFragment2 : SignUpFragment() {

    // region Properties

    private val viewModel: UserViewModel by lazy { getViewModel(clazz = UserViewModel::class) }
    // endregion

    // region Sign up
    private fun showSignUpError(e: Throwable) {
        // Only a NetworkCodeException carries a code, and any other throwable makes both flags
        // false, so it falls through to the generic toast. Example: code 406 shows the
        // email-already-used message inline, code 404 shows the account-info toast, and code 500
        // shows the generic toast.
        val show406 = e is NetworkCodeException && e.code == 406
        val show404 = e is NetworkCodeException && e.code == 404

        when {
            show406 -> {
                ViewVisibilityHelper.showErrorMessage(R.string.login_email_already_used,
                    requireView().findViewById(ResourceIds.llErrorMessage),
                    requireView().findViewById(ResourceIds.llErrorFields))
            }
            show404 -> {
                Toast.makeText(requireActivity(), R.string.login_getting_account_info_error, Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(requireActivity(), R.string.universal_error_ws, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun navigateAfterSignUp() {
        // Does nothing when the fragment is no longer attached to a context.
        context?.let { context ->
            // skip email verification when login is already complete
            if (AccountPolicy.isLoginComplete(userSession)) {
                // The occupation picker is created with the top-level occupations and an empty
                // string as its second argument.
                activity?.let { replaceFragmentWithTransitions(it, (LoginOccupationFragment.Companion as LoginOccupationFragment.Companion).create(Occupations.INSTANCE.topLevelOccupations, "")) }
            } else {
                // Otherwise the verification screen takes over and the hosting activity is
                // finished, so Back does not return to this form.
                context.startActivity((VerifyEmailActivity.Companion as VerifyEmailActivity.Companion).createIntent(context))
                activity?.finish()
            }
        }
    }

    override fun onEditorDone() {
        val name = requireView().findViewById<TextInputEditText>(ResourceIds.etName).text.toString().trim()
        val email = requireView().findViewById<TextInputEditText>(ResourceIds.etEmail).text.toString().trim()
        val password = requireView().findViewById<TextInputEditText>(ResourceIds.etPassword).text.toString().trim()

        // Errors from the previous attempt are cleared before validation, so only the current
        // result is shown.
        ViewVisibilityHelper.hideViews(requireView().findViewById(ResourceIds.llErrorMessage),
            requireView().findViewById(ResourceIds.llErrorFields))

        val valid = validateForm(name, email, password, requireView().findViewById(ResourceIds.llErrorMessage),
                                requireView().findViewById(ResourceIds.llErrorFields))
        if (!valid) return

        activity?.currentFocus?.let { view ->
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // Loading is ignored, so the form stays unchanged until Success navigates away or Error
        // reports a problem.
        viewModel.register(name, email, password).observe(this, Observer<Resource<LoginResponse.Data>> {
            when (it) {
                is Resource.Success -> {
                    navigateAfterSignUp()
                }
                is Resource.Loading -> {}
                is Resource.Error -> {
                    showSignUpError(it.error)
                }
            }
        })
    }
    //endregion

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        sharedElementReturnTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        postponeEnterTransition()
        return inflateLayout(R.layout.fragment_login_sign_up, inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name field and the rules switch, which the sign-in fragment hides, are made visible
        // here.
        arrayOf<View>(requireView().findViewById(ResourceIds.etName),
            requireView().findViewById(ResourceIds.swRulesAccepted)).forEach { it.visibility = View.VISIBLE }

        requireView().findViewById<Button>(ResourceIds.btSignUp).setOnClickListener {
            onEditorDone()
        }
        requireView().findViewById<Button>(ResourceIds.btGoToSignIn).setOnClickListener {
            // Creates a new SignInFragment instance instead of returning to an earlier one.
            activity?.let { replaceFragmentWithTransitions(it, SignInFragment()) }
        }
        startPostponedEnterTransition()
        // Runs on every view creation, including recreations, not once per session.
        AnalyticsTracker.trackSimpleEvent("Visit Registration")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion
}
