// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_favourite
// (kotlinx.android.synthetic.main.fragment_favourite.*): each looks its view up by R.id in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_favourite

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evlalia.android.R

val Fragment.itemCollections get() = view!!.findViewById<TextView>(R.id.itemCollections)
val Fragment.itemFlashcards get() = view!!.findViewById<TextView>(R.id.itemFlashcards)
