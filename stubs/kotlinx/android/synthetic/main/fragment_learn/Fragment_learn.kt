// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_learn
// (kotlinx.android.synthetic.main.fragment_learn.*): each looks its view up by R.id in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_learn

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.evlalia.android.R
import com.evlalia.android.activity.learning.views.LearnSectionView
import com.evlalia.android.activity.learning.views.ProgressView

/**
 * These getters throw when the fragment has no view and look the view up on every read, unlike the
 * Kotlin Android Extensions plugin, which gives null then and caches found views.
 */
val Fragment.learn_flashcard get() = view!!.findViewById<LearnSectionView>(R.id.learn_flashcard)
val Fragment.learn_mcq get() = view!!.findViewById<LearnSectionView>(R.id.learn_mcq)
val Fragment.learn_library get() = view!!.findViewById<LearnSectionView>(R.id.learn_library)
val Fragment.progress_view get() = view!!.findViewById<ProgressView>(R.id.progress_view)
val Fragment.tvLevelText get() = view!!.findViewById<TextView>(R.id.tvLevelText)
val Fragment.tvCurrentPoints get() = view!!.findViewById<TextView>(R.id.tvCurrentPoints)
val Fragment.tvNextLevelPoints get() = view!!.findViewById<TextView>(R.id.tvNextLevelPoints)
val Fragment.tvProfileName get() = view!!.findViewById<TextView>(R.id.tvProfileName)
val Fragment.tvProfilePlan get() = view!!.findViewById<TextView>(R.id.tvProfilePlan)
val Fragment.ivProfileAvatar get() = view!!.findViewById<ImageView>(R.id.ivProfileAvatar)
val Fragment.fragment_learn_video_logo_profile get() = view!!.findViewById<View>(R.id.fragment_learn_video_logo_profile)
val Fragment.fragment_learn_earning_level_content get() = view!!.findViewById<ConstraintLayout>(R.id.fragment_learn_earning_level_content)
val Fragment.fragment_learn_img_earning_level get() = view!!.findViewById<ImageView>(R.id.fragment_learn_img_earning_level)
val Fragment.fragment_learn_ll_remove_ad get() = view!!.findViewById<View>(R.id.fragment_learn_ll_remove_ad)
val Fragment.btn_continue get() = view!!.findViewById<Button>(R.id.btn_continue)
