/*
 * Decides, when an activity asks, whether the installed build must or may be updated, and sends
 * the user onward. checkVersion first reads the stored last-check status. If a check is due, it
 * observes the view model's version resource and passes a success to handleVersionResponse;
 * otherwise it goes straight to proceedIfNoUpdate. handleVersionResponse stores the time and
 * outcome, then shows a blocking dialog, an optional dialog, or continues. The owning activity
 * forwards dialog button callbacks here, keyed by request id 709 (blocking) or 710 (optional), and
 * goHome is only called when the activity is a SplashScreen.
 */
package com.evlalia.android.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.evlalia.android.R
import com.evlalia.android.activity.SplashScreen
import com.evlalia.android.activity.homescreen.HomeActivity
import com.evlalia.android.base.dialog.AlertDialogFragment
import com.evlalia.android.base.dialog.AlertDialogListener
import com.evlalia.android.base.dialog.AlertDialogFragment.isAlertShowing
import com.evlalia.android.base.dialog.AlertDialogFragment.showAlertOnce
import com.evlalia.android.data.db.model.AppVersion
import com.evlalia.android.data.persistance.AppVersionLastCheckStatus
import com.evlalia.android.data.persistance.AppVersionStore
import com.evlalia.android.libs.bricks.DefaultStoredProperty
import com.evlalia.android.libs.bricks.Resource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class AppVersionChecker(private val activity: BaseActivity) :
    AlertDialogListener {
    /**
     * Both dependencies are resolved lazily through the activity, so the checker shares the
     * activity's view model scope and injected store.
     */
    private val viewModel: AppVersionViewModel by activity.viewModel()
    private val persistence: AppVersionStore by activity.inject()

    // Both values are stored as JSON under their class name.
    private var lastTimeCheck: AppVersionLastCheckStatus by run<DefaultStoredProperty<AppVersionLastCheckStatus, String>> {
        val gson = Gson()
        val defaultStatus = AppVersionLastCheckStatus()
        // The anonymous subclass converts with Gson; a null in either direction stays null.
        object : DefaultStoredProperty<AppVersionLastCheckStatus, String>(
            defaultStatus, AppVersionLastCheckStatus::class.java.name, persistence.store
        ) {
            override fun deserialize(value: String?): AppVersionLastCheckStatus? =
                if (value != null) gson.fromJson(value, AppVersionLastCheckStatus::class.java) else null

            override fun serialize(value: AppVersionLastCheckStatus?): String? =
                if (value != null) gson.toJson(value) else null
        }
    }
    private var currentAppVersion: AppVersion by run<DefaultStoredProperty<AppVersion, String>> {
        val gson = Gson()
        // Both constructor arguments come from R.integer.app_version, so until something is stored
        // the current version equals the build's resource value.
        val defaultVersion = AppVersion(
            activity.resources.getInteger(R.integer.app_version),
            activity.resources.getInteger(R.integer.app_version)
        )
        object : DefaultStoredProperty<AppVersion, String>(
            defaultVersion, AppVersion::class.java.name, persistence.store
        ) {
            override fun deserialize(value: String?): AppVersion? =
                if (value != null) gson.fromJson(value, AppVersion::class.java) else null

            override fun serialize(value: AppVersion?): String? =
                if (value != null) gson.toJson(value) else null
        }
    }

    /**
     * True while either update dialog (709 or 710) is on screen; proceedIfNoUpdate uses it so a
     * splash screen does not navigate away from a dialog the user still has to answer.
     */
    private val isUpdateDialogShown: Boolean
        get() = isAlertShowing(
            activity,
            709
        ) || isAlertShowing(
            activity,
            710
        )

    /**
     * Tries the market: URI first and falls back to the https store page only when no activity
     * handles it; a failure of the fallback is not caught.
     */
    private fun openStore(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private val isUpdateCheckDue: Boolean
        get() {
            // Example: a resource value of 3600 gives 3,600,000 ms, so a successful check
            // 1,000,000 ms ago means no check is due, while an unsuccessful last check forces one
            // regardless of elapsed time.
            val minTtl = activity.resources.getInteger(R.integer.minimal_update_prompt_show_period_seconds) * 1000L
            val delta = System.currentTimeMillis() - lastTimeCheck.time
            return !lastTimeCheck.wasSuccess || delta >= minTtl
        }

    // Dialogs
    private fun showBlockingUpdateDialog(activity: Activity) {
        // The cast requires the passed activity to be a BaseActivity, which receives the dialog
        // callbacks and forwards them here.
        showAlertOnce(activity as BaseActivity, null,
            activity.getString(R.string.update_app_dialog_message_blocking),
            activity.getString(R.string.update), activity.getString(R.string.close),
            709, null, false, true)
    }

    private fun showOptionalUpdateDialog(activity: Activity) {
        showAlertOnce(activity as BaseActivity, null,
            activity.getString(R.string.update_app_dialog_message_non_blocking),
            activity.getString(R.string.update), activity.getString(R.string.close),
            710, null, false, true)
    }

    private fun proceedIfNoUpdate() {
        if (activity is SplashScreen) {
            if (!isUpdateDialogShown) {
                // We will go to home screen if the user did not get the update dialog.
                goHome()
            }
        }
    }

    private fun handleVersionResponse(version: AppVersion?) {
        // The time is stamped on every response before comparing, so isUpdateCheckDue measures
        // from the latest answer.
        lastTimeCheck = lastTimeCheck.copy(time = System.currentTimeMillis())
        // Example: installed 5 and minimal 6 gives the blocking dialog with wasSuccess false, so
        // the next checkVersion queries again; minimal 4 and latest 6 gives the optional dialog;
        // latest 5 proceeds.
        if (currentAppVersion.version < version!!.minimalVersion) {
            lastTimeCheck = lastTimeCheck.copy(wasSuccess = false)
            showBlockingUpdateDialog(activity)
        } else {
            lastTimeCheck = lastTimeCheck.copy(wasSuccess = true)
            if (currentAppVersion.version < version.version) {
                showOptionalUpdateDialog(activity)
            } else {
                proceedIfNoUpdate()
            }
        }
    }

    /**
     * On an error resource a splash screen moves on without a dialog, and lastTimeCheck is left
     * unchanged.
     */
    private fun onUpdateCheckSkipped() {
        if (activity is SplashScreen) {
            goHome()
        }
    }

    /**
     * Both update dialogs send the user to the store on the positive button; other request ids are
     * ignored.
     */
    override fun onPositiveClick(dialog: DialogFragment, requestId: Int, data: Bundle?) {
        when (requestId) {
            709 -> {
                dialog.dismiss()
                openStore(activity)
            }
            710 -> {
                dialog.dismiss()
                openStore(activity)
            }
            else -> {}
        }
    }

    /**
     * Declining the blocking dialog closes every activity in the task and ends the process;
     * declining the optional one lets a splash screen continue.
     */
    override fun onNegativeClick(dialog: DialogFragment, requestId: Int, data: Bundle?) {
        when (requestId) {
            709 -> {
                dialog.dismiss()
                activity.finishAffinity()
                System.exit(0)
            }
            710 -> {
                dialog.dismiss()
                if (activity is SplashScreen) {
                    goHome()
                }
            }
            else -> {}
        }
    }

    /**
     * Only the optional dialog reacts to being cancelled.
     */
    override fun onAlertCancelled(dialog: DialogFragment, requestId: Int, data: Bundle?) {
        when (requestId) {
            710 -> {
                dialog.dismiss()
                if (activity is SplashScreen) {
                    goHome()
                }
            }
            else -> {}
        }
    }

    // Main logic
    fun checkVersion() {
        // Each call made while a check is due adds another observer tied to the activity's
        // lifecycle; resource states other than Success and Error are ignored.
        if (isUpdateCheckDue) {
            viewModel.getAppVersion().observe(activity, object : Observer<Resource<AppVersion?>?> {
                override fun onChanged(appVersionResource: Resource<AppVersion?>?) {
                    if (appVersionResource is Resource.Success<*>) {
                        handleVersionResponse(appVersionResource.result as AppVersion?)
                    } else if (appVersionResource is Resource.Error<*>) {
                        onUpdateCheckSkipped()
                    }
                }
            })
        } else {
            proceedIfNoUpdate()
        }
    }

    /**
     * Open so an owner can gate navigation; finishing the current activity keeps it out of the
     * back stack.
     */
    open fun goHome() {
        activity.startActivity(HomeActivity.launcher.createIntent(activity))
        activity.finish()
    }

}
