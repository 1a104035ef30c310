/*
 * showRetakePopup decides whether to show RetakeIncorrectDialog and writes the shown flag to
 * ActivityLearningStore before showing it, so later calls return early. The dialog closes on a tap
 * anywhere on its root view.
 */
package com.evlalia.android.activity.learning.popup

import androidx.fragment.app.FragmentActivity
import com.evlalia.android.activity.learning.views2.RetakeIncorrectPopup
import com.evlalia.android.base.ViewFactoryConsumer
import com.evlalia.android.data.persistance.ActivityLearningStore
import com.evlalia.android.data.persistance.CollectedFirstPoints
import com.evlalia.android.data.persistance.RetakeIncorrectQuestions
import com.evlalia.android.dialog.BaseDialogFragment
import com.evlalia.android.libs.bricks.persisted
import org.koin.android.ext.android.get

/**
 * Tells once, after the first answered questions, that incorrect answers can be retaken. The
 * shown flag is kept in the learning store.
 */
fun FragmentActivity.showRetakePopup() {
    val store: ActivityLearningStore = get()
    // Both values are read through persisted delegates on the store, so the check below reads what
    // is stored at that moment.
    var retake: RetakeIncorrectQuestions? by store.persisted()
    val points: CollectedFirstPoints? by store.persisted()
    // Showing a dialog after the fragment manager has saved its state throws, so the popup waits
    // for a later call instead.
    if (retake?.shown == true || points == null || supportFragmentManager.isStateSaved) return

    // Assigning the delegated var stores the flag before the dialog appears.
    retake = RetakeIncorrectQuestions(shown = true)
    RetakeIncorrectDialog().also { it.show(supportFragmentManager, it.className) }
}

class RetakeIncorrectDialog : BaseDialogFragment<RetakeIncorrectPopup>() {

    private val model = RetakeIncorrectPopup()

    private val binder = object : ViewFactoryConsumer<RetakeIncorrectPopup> {
        override fun acceptFactory(factory: RetakeIncorrectPopup) {
            factory.root.setOnClickListener { dismiss() }
        }
    }

    override fun getBinder(): ViewFactoryConsumer<RetakeIncorrectPopup> = binder

    override fun getLayout(): RetakeIncorrectPopup = model
}
