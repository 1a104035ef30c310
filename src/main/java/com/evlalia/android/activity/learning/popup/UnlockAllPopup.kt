package com.evlalia.android.activity.learning.popup

import android.view.View
import com.evlalia.android.R
import com.evlalia.android.activity.learning.views2.UnlockPremiumPopup
import com.evlalia.android.base.ViewFactoryConsumer
import com.evlalia.android.dialog.BaseDialogFragment

/**
 * Shown when the server answers 402 for locked content. isUnlocked tells, once the popup is gone,
 * whether the user chose to unlock (the caller then opens the subscription screen).
 */
class UnlockAllPopup : BaseDialogFragment<UnlockPremiumPopup>() {

    var isUnlocked = false
        private set

    private val model = UnlockPremiumPopup()

    private val binder = object : ViewFactoryConsumer<UnlockPremiumPopup> {
        override fun acceptFactory(factory: UnlockPremiumPopup) {
            factory.root.findViewById<View>(R.id.unlockAllButton).setOnClickListener {
                isUnlocked = true
                dismiss()
            }
        }
    }

    override fun getBinder(): ViewFactoryConsumer<UnlockPremiumPopup> = binder

    override fun getLayout(): UnlockPremiumPopup = model
}
