/*
 * Closes the learning activity once the free-trial-expired popup with the matching tag is
 * detached, then unregisters itself so later detachments pass through.
 */
package com.evlalia.android.activity.learning

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evlalia.android.activity.learning.popup.FreeTrialExpiredPopup

class FragmentFinishCallback(
    private val tag: String?,
    private val activity: FlashcardLearnActivity
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentDetached(fm: FragmentManager, current: Fragment) {
        super.onFragmentDetached(fm, current)

        (current as? FreeTrialExpiredPopup)?.let {
            // Any other tag is skipped and the callback stays registered.
            if (it.tag != tag) return
            activity.finish()
            fm.unregisterFragmentLifecycleCallbacks(this)
        }
    }
}
