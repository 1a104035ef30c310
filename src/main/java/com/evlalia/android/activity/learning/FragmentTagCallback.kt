/*
 * Waits for the gained-first-points popup with the matching tag to detach and then only removes
 * itself from the fragment manager, taking no other action.
 */
package com.evlalia.android.activity.learning

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evlalia.android.activity.learning.popup.GainedFirstPointsPopup

class FragmentTagCallback(private val tag: String?) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentDetached(fm: FragmentManager, current: Fragment) {
        super.onFragmentDetached(fm, current)

        (current as? GainedFirstPointsPopup)?.let {
            // A different tag keeps the callback registered.
            if (it.tag != tag) {
                return
            }

            fm.unregisterFragmentLifecycleCallbacks(this)
        }
    }
}
