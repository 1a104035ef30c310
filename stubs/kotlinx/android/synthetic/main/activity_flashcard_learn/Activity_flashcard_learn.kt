// Stands in for the Kotlin Android Extensions synthetic properties of layout
// activity_flashcard_learn (kotlinx.android.synthetic.main.activity_flashcard_learn.*): each looks
// its view up by R.id in the activity.
package kotlinx.android.synthetic.main.activity_flashcard_learn

import android.app.Activity
import com.evlalia.android.R
import com.yarolegovich.discretescrollview.DiscreteScrollView

val Activity.recyclerView: DiscreteScrollView get() = findViewById(R.id.recyclerView)
