/*
 * Hosts the profile settings screen, swapping a SettingsFragment and a ChangePasswordFragment in
 * one container and keeping the toolbar title matched to whichever is shown. onCreate sets up the
 * toolbar and places the settings fragment. showChangePasswordFragment swaps in the password
 * screen, and showSettingsFragment swaps back; the password fragment also calls it after a
 * successful change. No back stack is used: both the back key and the toolbar home button go to
 * handleBack, which either closes the activity or brings settings back. Activity and permission
 * results go only to the settings fragment, found by its tag.
 */
package com.evlalia.android.activity.user.profile

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.user.profile.occupation.ChangePasswordFragment
import com.evlalia.android.activity.user.profile.occupation.SettingsFragment
import com.evlalia.android.base.BaseActivity

class ProfileSettingsActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, ProfileSettingsActivity::class.java)
    }

    /**
     * Created lazily by addSettingsFragment or showSettingsFragment and reused afterward, so
     * handleBack can assert it is non-null once onCreate has run.
     */
    private var settingsFragment: SettingsFragment? = null
    /**
     * Holds the latest password fragment; each call to showChangePasswordFragment replaces it with
     * a new instance.
     */
    private var changePasswordFragment: ChangePasswordFragment? = null

    /** Disables autofill on Android 8.0 (API 26). */
    private fun disableAutofillOnOreo() {
        // The check is an exact match, so every other version keeps the default autofill behavior.
        if (Build.VERSION.SDK_INT == 26) {
            window.decorView.importantForAutofill = 8 // View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }

    /**
     * A visible settings fragment means the user is at the top level, so the activity closes with
     * the reverse slide; otherwise the password screen is showing and settings is swapped back in.
     */
    private fun handleBack() {
        if (settingsFragment!!.isVisible) {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            showSettingsFragment()
        }
    }

    /**
     * Places the fragment the first time, without custom animations, unlike showSettingsFragment;
     * the tag lets result forwarding find it later.
     */
    private fun addSettingsFragment() {
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment()
        }
        val targetFragment = settingsFragment
        if (targetFragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.flSettingsActivityContainer, targetFragment, "main_settings_tag")
                    .commit()
            if (supportActionBar != null) {
                setToolbarTitle(resources.getString(R.string.settings_title))
            }
        }
    }

    /**
     * When a finger goes down outside the focused text field, clears its focus and hides the
     * keyboard; the event still goes to super, so the touched view handles it normally.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocusView = this.currentFocus
            if (currentFocusView is EditText) {
                val outRect = Rect()
                currentFocusView.getGlobalVisibleRect(outRect)
                // For a field whose rectangle spans y 200 to 300, a touch at y 900 falls outside
                // and hides the keyboard, while a touch at y 250 leaves it open.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    currentFocusView.clearFocus()
                    val inputMethodManager: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(currentFocusView.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /** Forwards activity results to a visible [SettingsFragment] */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Looked up by tag rather than the field, so the instance the fragment manager holds is
        // used; the password fragment is added without a tag and never receives results here.
        val settingsFragment = supportFragmentManager.findFragmentByTag("main_settings_tag")
        if (settingsFragment is SettingsFragment && settingsFragment.isVisible) {
            settingsFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** On back/navigate up press */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Makes the screen slide in from the right, mirroring the exit animation in handleBack.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        setContentView(R.layout.activity_settings)
        window.decorView.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        setSupportActionBar(findViewById<Toolbar>(ResourceIds.toolbar))
        val ab = supportActionBar
        if (ab != null) {
            setToolbarTitle(getString(R.string.settings_title))
            // The action bar's own title is hidden, leaving the visible title to setToolbarTitle.
            ab.setDisplayShowTitleEnabled(false)
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeButtonEnabled(true)
        }

        addSettingsFragment()

        disableAutofillOnOreo()
    }

    /**
     * The home arrow takes the same path as the back key; true is returned for every item, so
     * nothing reaches super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBack()
        }
        return true
    }

    /** Forwards permission request results to a visible [SettingsFragment] */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val settingsFragment = supportFragmentManager.findFragmentByTag("main_settings_tag")
        if (settingsFragment is SettingsFragment && settingsFragment.isVisible) {
            settingsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Slides in from the left, the reverse of showChangePasswordFragment's animation, and restores
     * the settings title; reached from handleBack and from the password fragment's confirmation
     * dialog.
     */
    fun showSettingsFragment() {
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment()
        }
        val targetFragment = settingsFragment
        if (targetFragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.flSettingsActivityContainer, targetFragment, "main_settings_tag")
                    .commit()
            if (supportActionBar != null) {
                setToolbarTitle(resources.getString(R.string.settings_title))
            }
        }
    }

    /** Shows the password change screen with a slide animation. */
    fun showChangePasswordFragment() {
        // A fresh instance on each call, so the fields start empty; it is added without a tag.
        val targetFragment = ChangePasswordFragment()
        changePasswordFragment = targetFragment
        if (targetFragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .replace(R.id.flSettingsActivityContainer, targetFragment)
                    .commit()
            if (supportActionBar != null) {
                setToolbarTitle(resources.getString(R.string.settings_change_password_title))
            }
        }
    }
}
