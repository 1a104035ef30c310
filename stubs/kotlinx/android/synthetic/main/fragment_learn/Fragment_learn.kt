// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_learn
// (kotlinx.android.synthetic.main.fragment_learn.*): each looks its view up by R.id in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_learn

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evlalia.android.R
import com.evlalia.android.activity.learning.views.LearnSectionView
import com.evlalia.android.activity.learning.views.ProgressView

val Fragment.learn_flashcard get() = view!!.findViewById<LearnSectionView>(R.id.learn_flashcard)
val Fragment.learn_mcq get() = view!!.findViewById<LearnSectionView>(R.id.learn_mcq)
val Fragment.learn_library get() = view!!.findViewById<LearnSectionView>(R.id.learn_library)
val Fragment.progress_view get() = view!!.findViewById<ProgressView>(R.id.progress_view)
val Fragment.tvLevelText get() = view!!.findViewById<TextView>(R.id.tvLevelText)
val Fragment.tvCurrentPoints get() = view!!.findViewById<TextView>(R.id.tvCurrentPoints)
val Fragment.tvNextLevelPoints get() = view!!.findViewById<TextView>(R.id.tvNextLevelPoints)
val Fragment.tvProfileName get() = view!!.findViewById<TextView>(R.id.tvProfileName)
val Fragment.tvProfilePlan get() = view!!.findViewById<TextView>(R.id.tvProfilePlan)
