/*
 * A dialog fragment whose layout comes from one PrivacyEditDialog instance and whose views are
 * wired by privacyBinder. Both are handed to BaseDialogFragment through getLayout and getBinder.
 * createInstance writes the four booleans into the arguments under private keys, and the binder
 * copies them into the switches. On Save, the binder captures the four switch states into a
 * Settings object kept in a field, which callers read through getSettings once the dialog has
 * closed.
 */
package com.evlalia.android.activity.user.profile.occupation

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import com.evlalia.android.R
import com.evlalia.android.activity.user.profile.dialogs.PrivacyEditDialog
import com.evlalia.android.base.ViewFactoryConsumer
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.dialog.BaseDialogFragment

/**
 * Shows the four privacy consents as switches, starting from the values given to createInstance.
 * Save keeps the switches' state as the result and closes the dialog; closing it any other way
 * leaves the result null.
 */
class PrivacySettingsDialog : BaseDialogFragment<PrivacyEditDialog>() {

    /**
     * Every getLayout call returns this same instance, and the binder reads the inflated root from
     * it.
     */
    private val privacyLayout = PrivacyEditDialog()

    /**
     * Null until Save is tapped. It is only set by the Save handler below.
     */
    private var settings: LoginResponse.Settings? = null

    private val privacyBinder = object : ViewFactoryConsumer<PrivacyEditDialog> {
        override fun acceptFactory(factory: PrivacyEditDialog) {
            val root = factory.getRoot()
            val args = requireArguments()
            val swPush = root.findViewById<SwitchCompat>(R.id.swGdprPushAllowed)
            val swOutsideAds = root.findViewById<SwitchCompat>(R.id.swGdprOutsideActivityAdsAllowed)
            val swPreferencesSharing = root.findViewById<SwitchCompat>(R.id.swGdprEvlaliaAdsPreferencesSharingAllowed)
            val swOtherUsersAds = root.findViewById<SwitchCompat>(R.id.swGdprOtherUsersAdsAllowed)
            // Bundle.getBoolean returns false for a missing key, so a dialog built without
            // createInstance shows every switch off.
            swPush.isChecked = args.getBoolean(KEY_PUSH)
            swOutsideAds.isChecked = args.getBoolean(KEY_OUTSIDE_ADS)
            swPreferencesSharing.isChecked = args.getBoolean(KEY_PREFERENCES_SHARING)
            swOtherUsersAds.isChecked = args.getBoolean(KEY_OTHER_USERS_ADS)
            root.findViewById<Button>(R.id.btPrivacySave).setOnClickListener {
                // The switches are read at tap time, so the result reflects what the user left on
                // screen, not the starting arguments.
                settings = LoginResponse.Settings(swPush.isChecked, swOutsideAds.isChecked,
                    swPreferencesSharing.isChecked, swOtherUsersAds.isChecked)
                // The result is stored before dismiss, so it is already set when the dialog's view
                // is destroyed and SettingsFragment reads it in onFragmentViewDestroyed.
                dismiss()
            }
        }
    }

    override fun getLayout(): PrivacyEditDialog = privacyLayout

    override fun getBinder(): ViewFactoryConsumer<in PrivacyEditDialog> = privacyBinder

    /** The settings saved by the user, or null when the dialog was closed without saving. */
    fun getSettings(): LoginResponse.Settings? = settings

    companion object FACTORY {
        /**
         * The writer (createInstance) and the reader (the binder) both use these constants, so a
         * key changed here stays consistent on both sides.
         */
        private const val KEY_PUSH = "arguments.gdprPushAllowed"
        private const val KEY_OUTSIDE_ADS = "arguments.gdprOutsideActivityAdsAllowed"
        private const val KEY_PREFERENCES_SHARING = "arguments.gdprEvlaliaAdsPreferencesSharingAllowed"
        private const val KEY_OTHER_USERS_ADS = "arguments.gdprOtherUsersAdsAllowed"

        /**
         * All four parameters are Booleans, so swapping two of them at a call site still compiles.
         * The order must match the key each value is written under.
         */
        fun createInstance(
            gdprPushAllowed: Boolean,
            gdprOutsideActivityAdsAllowed: Boolean,
            gdprEvlaliaAdsPreferencesSharingAllowed: Boolean,
            gdprOtherUsersAdsAllowed: Boolean
        ): PrivacySettingsDialog {
            val dialog = PrivacySettingsDialog()
            dialog.arguments = Bundle().apply {
                putBoolean(KEY_PUSH, gdprPushAllowed)
                putBoolean(KEY_OUTSIDE_ADS, gdprOutsideActivityAdsAllowed)
                putBoolean(KEY_PREFERENCES_SHARING, gdprEvlaliaAdsPreferencesSharingAllowed)
                putBoolean(KEY_OTHER_USERS_ADS, gdprOtherUsersAdsAllowed)
            }
            return dialog
        }
    }
}
