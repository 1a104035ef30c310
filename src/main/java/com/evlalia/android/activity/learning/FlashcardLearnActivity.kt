package com.evlalia.android.activity.learning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.evlalia.android.R
import com.evlalia.android.activity.learning.flashcardlist.FlashcardAdapter
import com.evlalia.android.activity.learning.flashcardlist.McqItemAdapter
import com.evlalia.android.activity.learning.popup.UnlockAllPopup
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.getRestrictedIntent
import com.evlalia.android.data.db.model.FavoriteResult
import com.evlalia.android.data.db.model.FlashcardCategoryItem
import com.evlalia.android.data.db.model.FlashcardItem
import com.evlalia.android.data.db.model.FlashcardModel
import com.evlalia.android.data.db.model.FlashcardSubjectItem
import com.evlalia.android.data.db.model.McqChoice
import com.evlalia.android.data.db.model.McqItem
import com.evlalia.android.data.db.model.McqSelectedAnswer
import com.evlalia.android.data.persistance.ActivityLearningStore
import com.evlalia.android.data.persistance.KeyValueStore
import com.evlalia.android.data.persistance.LastLearnedSubject
import com.evlalia.android.databinding.ActivityFlashcardLearnBinding
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.StringStoredProperty
import com.evlalia.android.tracking.AnalyticsTracker
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.delegate.DelegateProvider
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.activity_flashcard_learn.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import storage.delegates.core.store.StoreHandle

class FlashcardLearnActivity : BaseActivity<ActivityFlashcardLearnBinding>() {

    override val layoutResId: Int = R.layout.activity_flashcard_learn

    override val toolbar: Toolbar
        get() = binding.toolbar

    override val navigationIconRes: Int = R.drawable.ic_left_arrow_color_primary

    private val viewModel: FlashcardViewModel by viewModel()

    private val gson by inject<Gson>()

    private val store: ActivityLearningStore by inject()

    /**
     * The subject is kept as JSON under the key "LastLearnedSubjectCache". Assigning null stores
     * null.
     */
    private var lastLearnedSubject: LastLearnedSubject? by LastLearnedSubjectCache(
        store,
        gson,
        "LastLearnedSubjectCache"
    )

    /**
     * This is read from the intent on every access. It is null when the extra is missing or holds
     * a different type.
     */
    private val subject: FlashcardSubjectItem?
        get() = intent.getSerializableExtra("arguments.subject") as? FlashcardSubjectItem

    private fun smoothScrollToPosition(position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }

    private fun checkCompletion() {
        // The safe cast makes this a no-op when the list holds any adapter other than
        // FlashcardAdapter.
        val flashcardAdapter = recyclerView.adapter as? FlashcardAdapter ?: return
        if (!flashcardAdapter.isEnabledAt()) {
            showResult()
        }
    }

    private fun showResult() {
        binding.summaryCardContainer.visibility = View.VISIBLE
    }

    private fun showExplanation(explanation: String?) {
        binding.explanationText.text = explanation
        binding.explanationText.visibility = View.VISIBLE
    }

    private fun addPoints(points: Int) {
        viewModel.addPoints(points)
    }

    private fun updateProgressBars() {
        binding.progressBar.max = recyclerView.adapter?.itemCount ?: 0
        // The progress value is 1-based. On the first item (currentItem 0) it shows 1 of
        // itemCount, and with no adapter max is 0.
        binding.progressBar.progress = recyclerView.currentItem + 1
    }

    private class FavoriteToggleFunction(
        val adapter: FlashcardAdapter,
        val activity: FlashcardLearnActivity
    ) {

        fun toggleFavorite(id: Long): Observer<Resource<FavoriteResult>>? {
            val item: FlashcardItem? = adapter.items.find { it.id == id }
            return if (item != null) {
                // The request asks for the opposite of the item's current favourite state. An id
                // missing from the adapter sends nothing and returns null.
                val liveData = activity.viewModel.toggleFavorite(id, !item.isFavourite)
                FavoriteObserver(item, this, id).also {
                    // Observers are bound to the activity's lifecycle, so they stop receiving
                    // updates once it is destroyed. Each toggle adds a new observer.
                    liveData.observe(activity, it)
                }
            } else null
        }

        class FavoriteObserver(
            private val item: FlashcardItem,
            private val host: FavoriteToggleFunction,
            id: Long
        ) :
            Observer<Resource<FavoriteResult>> {
            override fun onChanged(value: Resource<FavoriteResult>) {
                when (value) {
                    is Resource.Success -> {
                        // The adapter is updated from the id and state in the server result, not
                        // from the local item. Tracking runs only when that update returns an item
                        // that is now a favourite.
                        host.adapter.updateAnswerById(
                            value.result.flashcardId,
                            value.result.isFavorite
                        )?.run {
                            if (this.isFavourite) {
                                FlashcardTracking.logFavorite(
                                    host.activity,
                                    item.learningCategory.name
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private class FlashcardAnswerHandler(
        private val adapter: FlashcardAdapter,
        private val activity: FlashcardLearnActivity
    ) {
        fun answer(id: Long, value: Boolean) {
            val liveData: LiveData<Resource<FlashcardModel>> =
                activity.viewModel.updateFlashcard(id, value)

            object : Observer<Resource<FlashcardModel>> {
                override fun onChanged(ret: Resource<FlashcardModel>) {
                    when (ret) {
                        is Resource.Success -> {
                            // Completion and progress are refreshed only when replaceItemById
                            // reports that it changed an item.
                            if (adapter.replaceItemById(id, value)) {
                                activity.checkCompletion()
                                activity.updateProgressBars()
                            }
                        }

                        is Resource.Error -> {
                            // A 402 (Payment Required) reply opens the unlock popup instead of
                            // changing the card. The callback is registered right after show and
                            // only watches this activity's own fragments, since the flag is false.
                            if ((ret.error as? NetworkCodeException)?.code == 402) { // Payment Required
                                UnlockAllPopup().let { popup ->
                                    popup.show(activity.supportFragmentManager, popup.className)
                                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                                        SubscriptionDialogCallback(
                                            popup.className
                                        ),
                                        false
                                    )
                                }
                            }
                        }
                    }
                }
            }.also { liveData.observe(activity, it) }
        }

        // Opens the subscription screen once the unlock popup is dismissed as unlocked
        private inner class SubscriptionDialogCallback(private val tag: String) :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(
                fm: FragmentManager,
                current: Fragment
            ) {
                super.onFragmentDetached(fm, current)
                // Each 402 registers its own callback, so this one matches only popups carrying
                // the tag it was created with. Detaches of other fragments are ignored and leave
                // it registered.
                if (current is UnlockAllPopup && current.tag == tag) {
                    if (current.isUnlocked) {
                        val context: Context = activity
                        // A non-null getRestrictedIntent() takes precedence; the subscription
                        // screen is the fallback only when it returns null.
                        context.startActivity(
                            context.getRestrictedIntent()
                                ?: FlashcardSubscriptionActivity.getIntent(
                                    context
                                )
                        )
                    }

                    // The callback removes itself whether or not the popup was unlocked, so a
                    // dismissed popup cannot leave it behind to react to a later popup.
                    fm.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }
    }

    private class McqChoiceClickListener(
        private val adapter: McqItemAdapter,
        private val activity: FlashcardLearnActivity
    ) {

        private inner class NextQuestionAction(private val host: McqChoiceClickListener) {
            fun scrollToNext(position: Int) {
                // No scroll happens past the end. With questionCount 5, position 4 stays on the
                // last question.
                if (position + 1 < host.adapter.questionCount) {
                    host.activity.smoothScrollToPosition(position + 1)
                }
            }
        }

        private inner class AnswerObserver(
            private val host: McqChoiceClickListener,
            private val item: McqItem,
            private val points: Int,
            private val correct: Boolean,
            private val submit: SubmitAnswerAction
        ) : Observer<Resource<Long>> {
            override fun onChanged(value: Resource<Long>) {
                // This is cleared on every emission, errors included, so a failed submit leaves
                // the question answerable again.
                item.isProcessing = false
                Log.d(
                    "Log",
                    "[response] $value"
                )
                when (value) {
                    is Resource.Success -> {
                        // Points come from availablePoints (0 if the item was not found) and are
                        // added only for a correct answer worth more than zero.
                        if (points > 0 && correct) {
                            host.activity.addPoints(points)
                        }

                        submit.submitAnswer()
                        host.activity.showExplanation(item.explanation)
                    }

                    is Resource.Error -> {
                        if ((value.error as? NetworkCodeException)?.code == 402) { // Payment Required
                            UnlockAllPopup().let { popup ->
                                popup.show(host.activity.supportFragmentManager, popup.className)
                                host.activity.supportFragmentManager
                                    .registerFragmentLifecycleCallbacks(
                                        SubscriptionCheckCallback(popup.className),
                                        false
                                    )
                            }
                        }
                    }
                }
            }

            // Opens the subscription screen if unlocked, then closes this screen
            private inner class SubscriptionCheckCallback(private val tag: String) :
                FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDetached(fm: FragmentManager, current: Fragment) {
                    super.onFragmentDetached(fm, current)
                    if (current is UnlockAllPopup && current.tag == tag) {
                        if (current.isUnlocked) {
                            val context: Context = host.activity
                            context.startActivity(
                                context.getRestrictedIntent()
                                    ?: FlashcardSubscriptionActivity.getIntent(
                                        context
                                    )
                            )
                        }

                        // In the MCQ flow the screen closes whenever the popup goes away, unlocked
                        // or not. The flashcard flow keeps its screen open.
                        host.activity.finish()
                        fm.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }

        }

        private inner class SubmitAnswerAction(
            private val host: McqChoiceClickListener,
            private val answer: McqSelectedAnswer,
            private val answers: List<McqChoice>
        ) {

            fun submitAnswer() {
                if (host.adapter.recordAnswer(answer.itemId, answers)) {
                    if (!host.adapter.isEnabledAt()) {
                        host.activity.showResult()
                    }

                    host.activity.updateProgressBars()
                }
            }
        }

        fun onChoiceClicked(view: View) {
            val currentPosition = activity.recyclerView.currentItem
            val nextQuestionAction = NextQuestionAction(this)
            when (view.id) {
                R.id.mcqCard -> nextQuestionAction.scrollToNext(currentPosition)

                else -> {
                    // Every clickable view other than mcqCard must carry an McqSelectedAnswer tag,
                    // or this cast throws ClassCastException.
                    val selectedAnswer = view.tag as McqSelectedAnswer
                    val userAnswerIds = selectedAnswer.answers.map { it.id }
                    // The answer counts as correct if any selected choice is marked correct. For
                    // example, one correct plus one wrong choice still counts as correct.
                    val isCorrectAnswer = selectedAnswer.answers.any { it.correct }
                    val answerId = selectedAnswer.itemId

                    val item = adapter.items.find { it.id == answerId }
                    val hasAnswer = item?.hasCorrectAnswer
                    val point = item?.availablePoints ?: 0
                    val submitAnswerAction = SubmitAnswerAction(this, selectedAnswer, selectedAnswer.answers)
                    when {
                        // already answered: just move on
                        hasAnswer != null -> nextQuestionAction.scrollToNext(currentPosition)
                        // An id not found in the adapter leaves both hasAnswer and item null, so
                        // the tap does nothing.
                        item != null && !item.isProcessing -> {
                            activity.subject?.let {
                                AnalyticsTracker.logEvent(
                                    "MCQ - answer question",
                                    "Subject Name",
                                    it.subjectName
                                )
                            }

                            // This marks the item busy before the request so that further taps on
                            // it are ignored (see the isProcessing check above) until a response
                            // arrives.
                            item.isProcessing = true

                            activity.viewModel.submitAnswers(
                                answerId,
                                userAnswerIds
                            ).observe(
                                activity,
                                AnswerObserver(
                                    this,
                                    item,
                                    point,
                                    isCorrectAnswer,
                                    submitAnswerAction
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private class LastLearnedSubjectCache(
        private val store: KeyValueStore,
        private val gson: Gson,
        key: String,
        preference: StoreHandle<String, String> = store.store
    ) : StringStoredProperty<LastLearnedSubject>(key, preference) {

        /**
         * A missing stored string yields a null subject and is never passed to Gson.
         */
        override fun deserialize(value: String?): LastLearnedSubject? =
            value?.let { gson.fromJson(value, LastLearnedSubject::class.java) }

        override fun serialize(value: LastLearnedSubject?): String? =
            value?.let { gson.toJson(value) }

    }

    // Intent extra delegate; the key defaults to "arguments.<property name>"
    private class ArgumentPropertyProvider(
        private val name: String?,
        private val default: Any?
    ) :
        DelegateProvider<Any, ActivityArgument<Any?>> {
        override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<Any?>> {
            val property = IntentExtraProperty(name ?: "arguments.${prop.name}")
            return ReadOnlyIntentExtra(property)
        }

        private class ReadOnlyIntentExtra(private val property: ActivityArgument<Any?>) :
            ReadOnlyProperty<Any?, ActivityArgument<Any?>> {

            override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Any?> {
                return this.property
            }

        }

        private inner class IntentExtraProperty(private val key: String) : ActivityArgument<Any?> {
            override val name: String = key

            override fun getValue(thisRef: Activity, property: KProperty<*>): Any? {
                val intent = thisRef.intent
                // Any stored value that is not a FlashcardCategoryItem, including a missing one,
                // yields default.
                return intent.getArgumentsBundle().get(key) as? FlashcardCategoryItem ?: default
            }

            override fun setValue(thisRef: Activity, property: KProperty<*>, value: Any?) {
                val intent = thisRef.intent
                val bundle = intent.getArgumentsBundle()

                when {
                    // A null value leaves any existing extra in place rather than removing it.
                    value == null -> {}
                    // Serializable is checked first, so a value implementing both interfaces is
                    // stored via putSerializable.
                    value is Serializable -> bundle.putSerializable(key, value)
                    value is Parcelable -> bundle.putParcelable(key, value)
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }

                intent.putArgumentsBundle(bundle)
            }

            override fun getExtra(intent: Intent, key: String): Any? {
                // Unlike the read above, this returns null rather than default when the extra is
                // absent or of another type.
                return intent.getArgumentsBundle().get(key) as? FlashcardCategoryItem
            }

            override fun putExtra(intent: Intent, key: String, value: Any?) {
                val bundle = intent.getArgumentsBundle()

                when {
                    value == null -> {}
                    value is Serializable -> bundle.putSerializable(key, value)
                    value is Parcelable -> bundle.putParcelable(key, value)
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }

                intent.putArgumentsBundle(bundle)
            }
        }
    }

}
