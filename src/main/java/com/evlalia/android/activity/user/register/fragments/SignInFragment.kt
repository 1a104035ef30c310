/*
 * Drives the sign-in screen: it hides the sign-up-only controls, wires the buttons and links, and
 * sends credentials to UserViewModel. Submitting reads email and password, checks them with the
 * inherited validator, hides the keyboard and observes UserViewModel.login. A success is handed to
 * the hosting LoginActivity, and an error shows an inline message together with the
 * forgot-password view. The reset link observes UserViewModel.resetPassword for the typed email
 * and reports the outcome in an alert. Enter transitions are postponed in onCreateView and
 * released at the end of onViewCreated, so the shared-element move runs only after the views are
 * configured.
 */
package com.evlalia.android.activity.user.register.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.TransitionInflater
import com.google.android.material.textfield.TextInputEditText
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.activity.regulations.RulesActivity
import com.evlalia.android.activity.user.register.LoginActivity
import com.evlalia.android.activity.user.register.ViewVisibilityHelper
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.dialog.AlertDialogFragment
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.activity.user.register.fragments.FragmentTransitionsKt.replaceFragmentWithTransitions
import com.evlalia.android.process.TextLinksKt.createLink
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignInFragment : SignUpFragment() {

    // region Properties
    private val viewModel: UserViewModel by lazy { getViewModel(clazz = UserViewModel::class) }
    // endregion

    // region Sign in action
    private fun createLoginObserver() = Observer<Resource<LoginResponse.Data>> {
        when (it) {
            is Resource.Success -> {
                // The safe cast yields null when another activity hosts this fragment, and then
                // the successful result is not forwarded anywhere.
                val activity = activity as? LoginActivity
                activity?.onLoginSuccess(it.result)
            }
            is Resource.Error -> {
                // The forgot-password view is handed over with the two error containers, and
                // onEditorDone hides it again before every new attempt.
                ViewVisibilityHelper.showErrorMessage(R.string.login_incorrect_pass_or_email,
                    requireView().findViewById(ResourceIds.llErrorMessage),
                    requireView().findViewById(ResourceIds.llErrorFields),
                    requireView().findViewById(ResourceIds.btForgotPassword))
            }
            else -> {}
        }
    }

    override fun onEditorDone() {
        // Both fields are trimmed, so surrounding spaces never reach validation or the server.
        val password = requireView().findViewById<TextInputEditText>(ResourceIds.etPassword).text.toString().trim()
        val email = requireView().findViewById<TextInputEditText>(ResourceIds.etEmail).text.toString().trim()

        // The error containers are passed in for the validator to report into, and a false result
        // stops here before any network call.
        val valid = validateEmailAndPassword(email, password, requireView().findViewById(ResourceIds.llErrorMessage), requireView().findViewById(ResourceIds.llErrorFields))
        if (!valid) return

        // Hidden before each request so that a link left from an earlier failed attempt is not
        // shown while the new attempt runs.
        requireView().findViewById<TextView>(ResourceIds.btForgotPassword).visibility = View.GONE
        // Dismisses the soft keyboard from whichever view holds focus, and skips this step when
        // nothing is focused.
        activity?.currentFocus?.let { view ->
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // Each submission starts a fresh login call and attaches a new observer, owned by the
        // fragment, to the LiveData it returns.
        viewModel.login(email, password).observe(this, createLoginObserver())
    }

    /**
     * On success the error area and reset link are hidden and a confirmation alert appears. On
     * failure only a failure alert appears, and the inline error stays in place. The two cases
     * pass different numeric arguments to showAlertOnce.
     */
    private fun createResetPasswordObserver() = Observer<Resource<Unit>> {
        when (it) {
            is Resource.Success -> {
                ViewVisibilityHelper.hideViews(requireView().findViewById(ResourceIds.llErrorMessage),
                    requireView().findViewById(ResourceIds.llErrorFields),
                    requireView().findViewById(ResourceIds.btForgotPassword))
                AlertDialogFragment.showAlertOnce(activity as BaseActivity?,
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.login_password_reset_succes),
                    resources.getString(R.string.ok), null,
                    705, null, true, true)
            }
            is Resource.Error -> {
                AlertDialogFragment.showAlertOnce(activity as BaseActivity?,
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.login_password_reset_failure),
                    resources.getString(R.string.ok), null,
                    706, null, true, true)
            }
            else -> {}
        }
    }
    // endregion

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both directions use the platform move transition, so shared elements move between the
        // sign-in and sign-up layouts.
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        sharedElementReturnTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        // Held until onViewCreated has finished configuring the views, and the
        // startPostponedEnterTransition call at its end releases it.
        postponeEnterTransition()
        return inflateLayout(R.layout.fragment_login_sign_in, inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rules switch, the sign-up rules text and the name holder are hidden, which leaves
        // only the email and password form.
        arrayOf<View>(requireView().findViewById(ResourceIds.swRulesAccepted),
                      requireView().findViewById(ResourceIds.sign_up_rules_text_view),
                      requireView().findViewById(ResourceIds.flNameHolder)).forEach { it.visibility = View.GONE }

        requireView().findViewById<ImageView>(ResourceIds.ivIllustration).setImageResource(R.drawable.ic_lock_illu)
        requireView().findViewById<TextView>(ResourceIds.tvTitle).setText(R.string.welcome_back)
        // Turns the terms-of-service and privacy phrases in the same text view into links that
        // open RulesActivity with the matching type, and context?.let skips the launch if the
        // fragment is detached.
        createLink(requireView().findViewById(ResourceIds.sign_in_rules_text_view), getString(R.string.terms_of_service)) {
            context?.let {
                startActivity((RulesActivity.Companion as RulesActivity.Companion).createIntent(it, RulesActivity.Type.TERMS_OF_SERVICE))
            }
        }
        createLink(requireView().findViewById(ResourceIds.sign_in_rules_text_view), getString(R.string.privacy)) {
            context?.let {
                startActivity((RulesActivity.Companion as RulesActivity.Companion).createIntent(it, RulesActivity.Type.PRIVACY_POLICY))
            }
        }
        // The email is read when the link is clicked, not when the link is created, so the request
        // uses whatever is typed at that moment.
        createLink(requireView().findViewById(ResourceIds.btForgotPassword), getString(R.string.reset_password)) {
            val email = requireView().findViewById<TextInputEditText>(ResourceIds.etEmail).text.toString().trim()
            viewModel.resetPassword(email).observe(this, createResetPasswordObserver())
        }
        requireView().findViewById<Button>(ResourceIds.btSignIn).setOnClickListener {
            onEditorDone()
        }
        requireView().findViewById<Button>(ResourceIds.btGoToSignUp).setOnClickListener {
            // Swaps in a new SignUpFragment2, and that fragment's own link creates a new
            // SignInFragment, so the two replace each other.
            activity?.let { replaceFragmentWithTransitions(it, SignUpFragment2()) }
        }

        requireView().findViewById<TextInputEditText>(ResourceIds.etPassword).imeOptions = EditorInfo.IME_ACTION_DONE
        startPostponedEnterTransition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion

}
