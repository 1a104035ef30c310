/*
 * Watches fragment detachments for the free-trial popup whose tag matches, then closes the
 * learning screen and opens either the same screen again or a follow-up screen, reacting only
 * once.
 */
package com.evlalia.android.activity.learning

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evlalia.android.activity.learning.popup.ActivateFreeTrialPopup
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent

class ActivityRestartCallback(
    private val tag: String?,
    private val activity: FlashcardLearnActivity
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentDetached(fm: FragmentManager, current: Fragment) {
        super.onFragmentDetached(fm, current)

        (current as? ActivateFreeTrialPopup)?.let {
            // A popup with another tag is ignored and the callback stays registered; a null tag
            // matches only a popup shown without a tag.
            if (it.tag != tag) return
            activity.finish()

            // Trial not activated: the same intent relaunches the screen; activated:
            // getRestrictedIntent's intent if it returns one, otherwise the subscription screen.
            if (!it.isTrialActivated) {
                activity.startActivity(activity.intent)
            } else {
                activity.startActivity(
                    getRestrictedIntent(activity) ?: FlashcardSubscriptionActivity.createIntent(activity)
                )
            }

            // Unregistering here makes the reaction one-shot.
            fm.unregisterFragmentLifecycleCallbacks(this)
        }
    }
}
