// Stands in for the Kotlin Android Extensions synthetic properties of layout post_comments
// (kotlinx.android.synthetic.main.post_comments.*): each looks its view up by R.id, typed as the
// plugin typed them (platform types).
package kotlinx.android.synthetic.main.post_comments

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evlalia.android.R

val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.rootContainer get() = findViewById<FrameLayout>(R.id.rootContainer)
val Activity.commentList get() = findViewById<RecyclerView>(R.id.commentList)
val Activity.repliesContainer get() = findViewById<FrameLayout>(R.id.repliesContainer)
val Activity.repliesList get() = findViewById<RecyclerView>(R.id.repliesList)
val Activity.replyEditor get() = findViewById<LinearLayout>(R.id.replyEditor)
