/*
 * Common base for the app's screens: it owns an AppVersionChecker, forwards dialog callbacks to
 * it, drives the custom toolbar views and reacts to app-wide EventBus events. onCreate builds the
 * checker. onStart refreshes the login profile when due. onResume registers for events, counts
 * opened screens to prompt for invites or feedback, and runs a version check, and onPause
 * unregisters. Event handlers load the profile after a rank-up, show report-post results as alerts
 * and log subscriber exceptions to Crashlytics.
 */
package com.evlalia.android.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlalia.android.R
import com.evlalia.android.activity.feedback.FeedbackActivity
import com.evlalia.android.activity.invite.InviteFriendsActivity
import com.evlalia.android.activity.ranking.RankUpActivity
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.activity.user.register.LoginActivity
import com.evlalia.android.activity.user.register.VerifyEmailActivity
import com.evlalia.android.base.dialog.AlertDialogFragment
import com.evlalia.android.base.dialog.AlertDialogListener
import com.evlalia.android.base.dialog.AlertDialogFragment.showAlertWithResources
import com.evlalia.android.base.AccountPolicy.hasToken
import com.evlalia.android.base.AccountPolicy.isLoginComplete
import com.evlalia.android.base.unavailable.UnavailableValue
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.db.model.Profile
import com.evlalia.android.event.ReportPostEvent
import com.evlalia.android.event.UserRankUpEvent
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.tracking.AnalyticsTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.NoSubscriberEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class BaseActivity : AppCompatActivity(), AlertDialogListener {

    private val userViewModel: UserViewModel by viewModel()
    private val appStatusStore: InstallStateHolder by inject()
    val basePreferences by inject<AppPreferences>()


    /**
     * Created in onCreate; the dialog callbacks and checkForUpdates dereference it with !!, so
     * they rely on onCreate having run first.
     */
    private var versionChecker: AppVersionChecker? = null
    /**
     * Every alert shown from this activity reports here, including ids 703 and 704 from
     * report-post alerts, which the checker ignores.
     */
    override fun onPositiveClick(dialog: DialogFragment, requestId: Int, data: Bundle?) {
        versionChecker!!.onPositiveClick(dialog, requestId, data)
    }

    override fun onNegativeClick(dialog: DialogFragment, requestId: Int, data: Bundle?) {
        versionChecker!!.onNegativeClick(dialog, requestId, data)
    }

    override fun onAlertCancelled(dialog: DialogFragment, requestId: Int, data: Bundle?) {
        versionChecker!!.onAlertCancelled(dialog, requestId, data)
    }

    protected fun checkForUpdates()
    {
        versionChecker!!.checkVersion()
    }

    /**
     * These toolbar helpers expect the layout to contain main_toolbar_layout, main_toolbar_logo
     * and mainToolbarTitle.
     */
    fun hideToolbar() {
        findViewById<View>(R.id.main_toolbar_layout).visibility = View.GONE
    }

    /**
     * Logo and title are exclusive: showing one hides the other, here and in showToolbarTitleRes.
     */
    fun showToolbarLogo(logoDrawable: Int) {
        findViewById<View>(R.id.main_toolbar_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.main_toolbar_logo).setImageResource(logoDrawable)
        findViewById<View>(R.id.main_toolbar_logo).visibility = View.VISIBLE
        findViewById<View>(R.id.mainToolbarTitle).visibility = View.GONE
    }

    fun showToolbarTitleRes(titleText: Int) {
        findViewById<View>(R.id.main_toolbar_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mainToolbarTitle).setText(titleText)
        findViewById<View>(R.id.mainToolbarTitle).visibility = View.VISIBLE
        findViewById<View>(R.id.main_toolbar_logo).visibility = View.GONE
    }

    fun setToolbarTitle(titleText: String?) {
        findViewById<TextView>(R.id.mainToolbarTitle).text = titleText
    }

    fun configureActionBar(
        isHomeAsUpEnabled: Boolean,
        isTitleVisible: Boolean,
        titleTextResId: Int,
        titleIconResId: Int
    ) {
        // A value of -1 means "none" for both resource ids; without a title id the text is cleared
        // but its visibility is left as it was.
        val actionBar = supportActionBar ?: return
        actionBar.setDisplayShowHomeEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
        actionBar.setDisplayShowTitleEnabled(isTitleVisible)
        if (titleTextResId != -1) {
            showToolbarTitleRes(titleTextResId)
        } else {
            setToolbarTitle("")
        }
        if (titleIconResId != -1) {
            // The icon is loaded as a vector drawable, so titleIconResId must point to a vector
            // resource.
            actionBar.setHomeAsUpIndicator(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(resources, titleIconResId, null))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The override makes goHome do nothing until appStatusStore reports isInstalled, so the
        // checker's splash navigation waits for that state.
        if (versionChecker == null) {
            versionChecker = object : AppVersionChecker(this) {
                override fun goHome() {
                    if (appStatusStore.isInstalled) {
                        super.goHome()
                    }
                }
            }
        }
    }

    // Consumes events that were posted without any subscriber.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NoSubscriberEvent) {
    }

    /**
     * Runs only when login data is stored; each event adds an observer, and RankUpActivity opens
     * for every successful profile emission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserRankUpEvent) {
        val loginData = basePreferences.loginData
        if (loginData != null) {
            userViewModel.loadUserDetails(loginData.id)
                .observe(this, object : Observer<Resource<Profile?>?> {
                    override fun onChanged(profileResource: Resource<Profile?>?) {
                        if (profileResource is Resource.Success<*>) {
                            startActivity(RankUpActivity.launcher.createIntent(this@BaseActivity, profileResource.result as Profile))
                        }
                    }

                })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item finishes the screen but still passes through to super, whose result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so events reach this activity only between
        // resume and pause.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered guard avoids a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The counter is incremented before testing. At 100 the invite screen opens if not yet
        // invited, and at 150 feedback if not yet sent. At 300 both match, and the else-if lets
        // the invite win.
        basePreferences.incrementOpenedScreensCounter()
        if (!basePreferences.isInvitedFriends && basePreferences.openedScreensCounter % 100 == 0) {
            startActivity(InviteFriendsActivity.Companion.createIntent(this))
        } else if (!basePreferences.isFeedbackSent && basePreferences.openedScreensCounter % 150 == 0) {
            startActivity(FeedbackActivity.createIntent(this))
        }
        AnalyticsTracker.setCurrentScreen(this, javaClass.simpleName, null)
        // Runs on every resume; the checker's stored last-check status decides whether a network
        // query happens.
        checkForUpdates()
    }

    override fun onStart() {
        super.onStart()
        // Skipped without a token and in RankUpActivity; example: a resource value of 600 gives a
        // 600,000 ms refresh period.
        if (hasToken(basePreferences) && this !is RankUpActivity) {
            val ttlMillis = resources.getInteger(R.integer.minimal_update_profile_period_seconds) * 1000L
            if (basePreferences.isLoginUpdateDue(ttlMillis) || !isLoginComplete(basePreferences)) {
                // Captured before the request so the comparison below sees the verification state
                // from before the refresh.
                val loginCache = basePreferences.loginData
                userViewModel.loadProfile().observe(this, object : Observer<Resource<LoginResponse.Data?>?> {
                    override fun onChanged(profileResource: Resource<LoginResponse.Data?>?) {
                        if (profileResource is Resource.Success<*>) {
                            // Only a change from unverified to verified closes the screen, and
                            // only in VerifyEmailActivity or LoginActivity.
                            if (loginCache != null && !loginCache.isVerified && (profileResource.result as LoginResponse.Data).isVerified) {
                                if (this@BaseActivity is VerifyEmailActivity || this@BaseActivity is LoginActivity) {
                                    finish()
                                }
                            }
                        }
                    }

                })
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ReportPostEvent) {
        showAlertWithResources(
            this, R.string.app_name, R.string.report_post_success,
            R.string.ok, null, 703, null, true
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(error: UnavailableValue) {
        // A value of 409 selects the already-reported message, and any other value the generic
        // error; both use request id 704.
        if (error.unsupportedValue() == 409) {
            showAlertWithResources(
                this, R.string.app_name, R.string.report_post_already_reported,
                R.string.ok, null, 704, null, true
            )
        } else {
            showAlertWithResources(
                this,
                R.string.app_name,
                R.string.report_post_error,
                R.string.ok,
                null,
                704,
                null,
                true
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SubscriberExceptionEvent) {
        // Records the throwable plus a log naming the subscriber class and event class.
        FirebaseCrashlytics.getInstance().recordException(event.throwable)
        FirebaseCrashlytics.getInstance().log(
            "Subscriber: " + event.causingSubscriber.javaClass.simpleName + "; even: " + event.causingEvent.javaClass.simpleName
        )
    }
}
