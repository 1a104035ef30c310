/*
 * Builds the account settings screen: it fills the profile fields and avatar from the stored login
 * data, checks and saves edits through UserViewModel, opens the privacy and occupation dialogs,
 * uploads a new avatar and logs out. A login data object in userSession feeds the fields and the
 * privacy dialog, and saveAndUploadPhoto writes an updated avatar URL back to it. The order of
 * calls matters: onCreate creates imagePicker before any activity result, permission result or
 * state save reaches it, and onViewCreated wires every listener before populateFields fills the
 * inputs. Results from the two dialogs come back through fragment lifecycle callbacks that fire
 * when the dialog's view is destroyed, not through direct listeners.
 */
package com.evlalia.android.activity.user.profile.occupation

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.facebook.login.LoginManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.evlalia.android.R
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.activity.user.profile.ProfileSettingsActivity
import com.evlalia.android.base.AvatarLoader
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.base.ImagePicker
import com.evlalia.android.data.db.model.ProfilePatch
import com.evlalia.android.image.transform.GrayscaleSlideBitmapTransformationStrategy
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.tracking.AnalyticsTracker

import me.leolin.shortcutbadger.ShortcutBadger

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.io.File
import java.io.IOException

/**
 * Serves as the one click listener for every button and the avatar frame, so onClick dispatches by
 * view id, and as the ImagePicker callback that receives the picked bitmap.
 */
class SettingsFragment : BaseFragment(), View.OnClickListener, ImagePicker.ImagePickerCallback {

    /**
     * Assigned in onCreate; onActivityResult, onRequestPermissionsResult and onSaveInstanceState
     * all read it, and they only run after onCreate.
     */
    private lateinit var imagePicker: ImagePicker

    /**
     * Lazy, so the Koin lookup happens on first use while the fragment is attached, not when the
     * fragment object is built.
     */
    private val viewModel by lazy { getViewModel<UserViewModel>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Returns without doing anything when there is no login data or no fragment manager; the three
     * ad flags are asserted non-null and passed on as they are.
     */
    private fun showPrivacySettingsDialog() {
        val userData = userSession.getLoginData() ?: return

        // Non-short-circuit Boolean OR: a stored false with notifications enabled still opens the
        // dialog with push allowed.
        val gdprPushAllowed = userData.gdprPushAllowed or userSession.isNotificationEnabled()
        val gdprOutsideActivityAdsAllowed = userData.gdprOutsideActivityAdsAllowed
        val gdprEvlaliaAdsPreferencesSharingAllowed = userData.gdprEvlaliaAdsPreferencesSharingAllowed
        val gdprOtherUsersAdsAllowed = userData.gdprOtherUsersAdsAllowed

        val dialog = PrivacySettingsDialog.FACTORY.createInstance(
            gdprPushAllowed,
            gdprOutsideActivityAdsAllowed!!, gdprEvlaliaAdsPreferencesSharingAllowed!!, gdprOtherUsersAdsAllowed!!
        )

        val fm = fragmentManager ?: return
        dialog.show(fm, dialog.className)
        // The same tag is used for show and for the match below, so the callback reacts only to
        // the dialog shown here.
        val tag = dialog.className
        // With recursive set to false, only fragments directly in this manager are reported; each
        // registration removes itself after its dialog's view is destroyed, so repeated opens do
        // not leave listeners behind, and a null settings result sends no update.
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentViewDestroyed(fm, f)
                if (f is PrivacySettingsDialog && f.tag == tag) {
                    val newSettings = f.getSettings()
                    if (newSettings != null) viewModel.updatePrivacy(newSettings)
                    fm.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }, false)
    }

    /**
     * Sends all four fields in one ProfilePatch, in the order name, bio, university, occupation,
     * and observes the result with the fragment as lifecycle owner; any Resource state other than
     * Success or Error shows nothing.
     */
    private fun updateUserInfo(name: String, bio: String, university: String, occupation: String) {
        val profilePatch = ProfilePatch(name, bio, university, occupation)

        viewModel.updateProfile(profilePatch).observe(this,
            Observer<Resource<*>> { result ->
                if (result is Resource.Success) {
                    Toast.makeText(activity, R.string.settings_update_user_info_success, Toast.LENGTH_SHORT).show()
                } else if (result is Resource.Error) {
                    Toast.makeText(activity, R.string.settings_update_user_info_error, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Precondition: the fragment is attached to a ProfileSettingsActivity; a detached fragment
     * throws NullPointerException and any other host throws ClassCastException.
     */
    private fun onChangePasswordClicked() {
        (activity as ProfileSettingsActivity?)!!.showChangePasswordFragment()
    }

    /**
     * Mirrors isBioValid and is only called when that check fails; an empty bio is never an error.
     * With a limit of N, a bio of N+1 characters gets the too-long message formatted with N.
     */
    private fun bioError(bio: String): String? {
        if (!TextUtils.isEmpty(bio) && bio.length > resources.getInteger(R.integer.settings_bio_max_length)) {
            return String.format(
                requireContext().resources.getString(R.string.settings_update_user_info_error_bio_too_long),
                resources.getInteger(R.integer.settings_bio_max_length)
            )
        } else {
            return null
        }
    }

    /**
     * Empty is tested first so an empty name gets its own message instead of the too-short one;
     * with a minimum of 3, "" gives the empty message and "ab" the too-short message with 3.
     */
    private fun nameError(name: String): String? {
        if (name.length == 0) {
            return resources.getString(R.string.settings_update_user_info_error_name_empty)
        } else if (name.length < minNameLength) {
            return resources.getString(R.string.settings_update_user_info_error_name_too_short, minNameLength)
        } else if (name.length > maxNameLength) {
            return resources.getString(R.string.settings_update_user_info_error_name_too_long, maxNameLength)
        } else {
            return null
        }
    }

    /**
     * Same rule as bioError for the occupation limit: null when empty or within the limit,
     * otherwise the message formatted with the limit.
     */
    private fun occupationError(occupation: String): String? {
        if (!TextUtils.isEmpty(occupation) && occupation.length > resources.getInteger(
                R.integer.settings_occupation_max_length
            )
        ) {
            return String.format(
                requireContext().resources.getString(R.string.settings_update_user_info_error_occupation_too_long),
                resources.getInteger(R.integer.settings_occupation_max_length)
            )
        } else {
            return null
        }
    }

    /**
     * Same rule again with the university name limit.
     */
    private fun universityError(university: String): String? {
        if (!TextUtils.isEmpty(university) && university.length > resources.getInteger(
                R.integer.settings_university_name_max_length
            )
        ) {
            return String.format(
                requireContext().resources.getString(R.string.settings_update_user_info_error_university_too_long),
                resources.getInteger(
                    R.integer.settings_university_name_max_length
                )
            )
        } else {
            return null
        }
    }

    /**
     * Without login data the screen cannot be filled, so it logs out and finishes the host at
     * once, without waiting for the logout result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imagePicker = ImagePicker(activity, this)

        // Restores a pick that was in progress when the fragment was recreated; this must come
        // after the picker is created.
        if (savedInstanceState != null) imagePicker.restoreState(savedInstanceState)

        if (userSession.getLoginData() == null) {
            logout()
            activity?.finish()
        }
    }

    /**
     * Forwarded so the picker can finish a camera or gallery request it started from this
     * fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the picker can continue once the permissions it asked for are granted or
        // refused.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved here so restoreState in onCreate can pick it up after recreation.
        imagePicker.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

    /**
     * The picked action is ignored; only the cropped bitmap from onBitmapReceived is used.
     */
    override fun onActionSelected(action: String?) {}

    /**
     * The upload starts first, and the avatar then shows the transformed bitmap at once, before
     * the server answers.
     */
    override fun onBitmapReceived(imageBitmap: Bitmap) {
        saveAndUploadPhoto(imageBitmap)
        requireView().findViewById<ImageView>(R.id.ivUsersAvatar)
            .setImageBitmap(GrayscaleSlideBitmapTransformationStrategy.transform(imageBitmap, null))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btSettingsUpdateGDPR -> {
                showPrivacySettingsDialog()
            }
            R.id.btSettingsChangePassword -> {
                onChangePasswordClicked()
            }
            R.id.btSettingsUpdateUserInfoSave -> {
                // Values are read as typed, with no trimming, so spaces count toward every length
                // limit.
                val name = (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoName)).text.toString()
                val university =
                    (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoUniversity)).text.toString()
                val bio = (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoBio)).text.toString()
                val occupation =
                    (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoOccupation)).text.toString()

                val layoutName = (requireView().findViewById<TextInputLayout>(R.id.tiSettingsUserInfoName))
                // Earlier errors are cleared first, so a field fixed since the last attempt no
                // longer shows a message.
                layoutName.setError(null)
                val layoutUniversity =
                    (requireView().findViewById<TextInputLayout>(R.id.tiSettingsUserInfoUniversity))
                layoutUniversity.setError(null)
                val layoutBio = (requireView().findViewById<TextInputLayout>(R.id.tiSettingsUserInfoBio))
                layoutBio.setError(null)
                val layoutOccupation =
                    (requireView().findViewById<TextInputLayout>(R.id.tiSettingsUserInfoOccupation))
                layoutOccupation.setError(null)

                // The && chain stops at the first failure, so in the else branch each check runs
                // again to mark every invalid field; an empty name and a too-long bio both get
                // messages in one pass.
                if (isNameValid(name) && isUniversityValid(university) && isBioValid(bio) && isOccupationValid(
                        occupation
                    )
                ) {
                    // Validated. Update user info!
                    updateUserInfo(name, bio, university, occupation)
                } else {
                    // Error... Show what's wrong!
                    if (!isNameValid(name)) {
                        layoutName.setError(nameError(name))
                    }
                    if (!isUniversityValid(university)) {
                        layoutUniversity.setError(universityError(university))
                    }
                    if (!isBioValid(bio)) {
                        layoutBio.setError(bioError(bio))
                    }
                    if (!isOccupationValid(occupation)) {
                        layoutOccupation.setError(occupationError(occupation))
                    }
                }
            }
            // Logging out also finishes the host activity once the view model answers.
            R.id.btLogout -> logout()
            R.id.flUsersAvatar -> {
                // The picker may return no dialog, in which case the tap does nothing.
                val dialog = imagePicker.createDefaultDialog()
                dialog?.show()
            }
            else -> {}
        }
    }

    /**
     * Both limits are read from resources on first use, which needs the fragment attached; the
     * validators and nameError share them.
     */
    private val minNameLength: Int by lazy {
        resources.getInteger(R.integer.settings_username_min_length)
    }
    private val maxNameLength: Int by lazy {
        resources.getInteger(R.integer.settings_username_max_length)
    }

    private fun isNameValid(name: String): Boolean {
        // The > 0 test keeps an empty name invalid even if the minimum resource were 0.
        return name.length > 0 && name.length >= minNameLength && name.length <= maxNameLength
    }

    private fun isBioValid(bio: String): Boolean {
        // University, bio and occupation are optional: an empty value always passes, otherwise
        // only the upper limit applies.
        return TextUtils.isEmpty(bio) || bio.length <= resources.getInteger(R.integer.settings_bio_max_length)
    }

    private fun isOccupationValid(occupation: String): Boolean {
        return TextUtils.isEmpty(occupation) || occupation.length <= resources.getInteger(R.integer.settings_occupation_max_length)
    }

    private fun isUniversityValid(university: String): Boolean {
        return TextUtils.isEmpty(university) || university.length <= resources.getInteger(R.integer.settings_university_name_max_length)
    }

    /**
     * Any non-null resource, success or error alike, signs out of the Facebook SDK, resets the
     * launcher badge count to 0 and finishes the host activity.
     */
    private fun logout() {
        viewModel.logout()
            .observe(this, Observer<Resource<*>?> { resource: Resource<*>? ->
                if (resource != null) {
                    LoginManager.getInstance().logOut()
                    val activity = activity
                    if (activity != null) {
                        ShortcutBadger.applyCount(activity, 0)
                        activity.finish()
                    }
                }
            })
    }

    /**
     * Without login data every field is set to null and left empty, and the avatar loader gets a
     * null URL and name; the avatar size comes from the users_avatar_width dimension.
     */
    private fun populateFields() {
        val userData = userSession.getLoginData()
        val photoSide = resources.getDimension(R.dimen.users_avatar_width).toInt()

        AvatarLoader.loadAvatar(
            context,
            "post",
            if (userData == null) null else userData.avatarUrl,
            requireView().findViewById<ImageView>(R.id.ivUsersAvatar),
            if (userData == null) null else userData.name,
            -1L,
            photoSide,
            null,
            false
        )
        (requireView().findViewById<TextInputEditText>(R.id.tvSettingsUserEmail)).setText(if (userData == null) null else userData.email)
        (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoName)).setText(if (userData == null) null else userData.name)
        (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoUniversity)).setText(if (userData == null) null else userData.university)
        (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoBio)).setText(if (userData == null) null else userData.biography)
        (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoOccupation)).setText(if (userData == null) null else userData.occupation)
        (requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoOccupation)).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The popup starts from the occupation stored when the fields were filled, not
                // from the current text of the field; no user data or a null occupation gives "".
                val occupation = if (userData == null) "" else userData.occupation ?: ""
                val popup = (OccupationSelectPopup.Companion as OccupationSelectPopup.Companion).newInstance(occupation)
                val fm = fragmentManager
                if (fm != null) {
                    popup.show(fm, popup.className)
                    val tag = popup.className
                    // Same pattern as the privacy dialog: the callback finds the popup by tag when
                    // its view is destroyed, then removes itself.
                    fm.registerFragmentLifecycleCallbacks(object :
                        FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                            super.onFragmentViewDestroyed(fm, f)
                            if (f is OccupationSelectPopup && f.tag == tag) {
                                // The field changes only when the popup reports a selection; a
                                // selected occupation with a null name clears the field.
                                val popup = f as OccupationSelectPopup?
                                if (popup!!.getOccupationSelected()) (requireView().findViewById<TextInputEditText>(
                                    R.id.etSettingsUserInfoOccupation
                                ))
                                    .setText(popup.getSelectedOccupation()?.name)
                                fm.unregisterFragmentLifecycleCallbacks(this)
                            }
                        }
                    }, false)
                }
            }
        })
    }

    /**
     * Writes the bitmap to one fixed file in the app's files directory, replacing any earlier one,
     * then uploads it; any IOException from the file steps ends in a stack trace and an error
     * toast with no upload.
     */
    private fun saveAndUploadPhoto(imageBitmap: Bitmap) {
        try {
            val photoPath = requireActivity().filesDir.toString() + File.separator + "photo_file"
            var photoFile = File(photoPath)
            // Deleting first and then creating the file means each pick starts from an empty file
            // instead of writing over older content.
            if (photoFile.exists()) {
                photoFile.delete()
            }
            photoFile.createNewFile()
            ImagePicker.saveBitmapUnderLimit(imageBitmap, photoFile, 300)

            // Not indeterminate and not cancelable, so the user has to wait until the observer
            // below dismisses it.
            val progressDialog = ProgressDialog.show(activity, "", "Sending photo...", false, false)

            val url = getString(R.string.api_url)
            viewModel.updateAvatar(url, photoFile)
                .observe(this, Observer<Resource<*>> { resource ->
                    progressDialog.dismiss()
                    if (resource is Resource.Success) {
                        // A Success here is expected to carry the new photo URL as a String.
                        val photoUrl: String = (resource as Resource.Success<*>).getResult() as String

                        val userData = userSession.getLoginData()
                        if (userData != null) {
                            // Drops everything from the first "?" onward before storing, so
                            // "a.jpg?v=2" is kept as "a.jpg"; a URL with no "?" is kept whole.
                            val index = photoUrl.indexOf("?")
                            val trimmedPhotoUrl = if (index >= 0) photoUrl.substring(0, index) else photoUrl
                            userData.avatarUrl = trimmedPhotoUrl
                            // The whole login data object is serialized to JSON and stored again,
                            // so later reads of the session see the new avatar URL.
                            userSession.setLoginData(Gson().toJson(userData))
                        }
                        Toast.makeText(context, "Image saved.", Toast.LENGTH_SHORT).show()
                        // Tracked only on success; an Error result shows only the generic error
                        // toast.
                        AnalyticsTracker.trackSimpleEvent("Change ProfilePatch Photo")
                    } else if (resource is Resource.Error) {
                        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                    }
                })
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * populateFields runs here rather than in onCreate because it looks up views with requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val flUsersAvatar = requireView().findViewById<FrameLayout>(R.id.flUsersAvatar)
        flUsersAvatar.setOnClickListener(this)

        val btnChangePassword = requireView().findViewById<AppCompatButton>(R.id.btSettingsChangePassword)
        btnChangePassword.setOnClickListener(this)

        val btnChangeGDPR = requireView().findViewById<AppCompatButton>(R.id.btSettingsUpdateGDPR)
        btnChangeGDPR.setOnClickListener(this)

        val btnUpdateUserInfoSave =
            requireView().findViewById<AppCompatButton>(R.id.btSettingsUpdateUserInfoSave)
        btnUpdateUserInfoSave.setOnClickListener(this)

        val btnLogout = requireView().findViewById<AppCompatButton>(R.id.btLogout)
        btnLogout.setOnClickListener(this)

        populateFields()

        val tilSettingsEmail =
            requireView().findViewById<TextInputEditText>(R.id.tvSettingsUserEmail)
        val viewInputEmail = (requireView().findViewById<TextInputLayout>(R.id.tiSettingsEmail))
        // Each input shows its character counter only while it has focus; the email field gets the
        // same treatment.
        tilSettingsEmail.setOnFocusChangeListener(CounterFocusListener(viewInputEmail))
        val etSettingsUsername =
            requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoName)
        val viewNameEmail =
            (requireView().findViewById<TextInputLayout>(R.id.tiSettingsUserInfoName))
        etSettingsUsername.setOnFocusChangeListener(CounterFocusListener(viewNameEmail))
        val etSettingsUniversity =
            requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoUniversity)
        val viewUniversityEmail =
            (requireView().findViewById<TextInputLayout>(R.id.tiSettingsUserInfoUniversity))
        etSettingsUniversity.setOnFocusChangeListener(CounterFocusListener(viewUniversityEmail))
        val etSettingsBio = requireView().findViewById<TextInputEditText>(R.id.etSettingsUserInfoBio)
        val viewBioEmail = (requireView().findViewById<TextInputLayout>(R.id.tiSettingsUserInfoBio))
        etSettingsBio.setOnFocusChangeListener(CounterFocusListener(viewBioEmail))

        val userData = userSession.getLoginData()
        // The change-password button shows only when the login has no social type, including when
        // socialType is null or "", or when there is no login data; any social login hides it.
        btnChangePassword.setVisibility(if (userData == null || userData.socialType.isNullOrEmpty()) View.VISIBLE else View.GONE)
    }

    /**
     * The Boolean argument is whether the view now has focus, and it switches the layout's counter
     * on or off to match.
     */
    private class CounterFocusListener(private val layout: TextInputLayout) : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, b: Boolean) {
            layout.isCounterEnabled = b
        }
    }
}
