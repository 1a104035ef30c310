// Stands in for the Kotlin Android Extensions synthetic property recyclerView of layout
// activity_flashcard_learn (kotlinx.android.synthetic.main.activity_flashcard_learn.recyclerView):
// it looks the view up by R.id in the activity.
package kotlinx.android.synthetic.main.activity_flashcard_learn

import android.app.Activity
import com.evlalia.android.R
import com.yarolegovich.discretescrollview.DiscreteScrollView

val Activity.recyclerView: DiscreteScrollView get() = findViewById(R.id.recyclerView)
