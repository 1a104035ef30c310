// Stands in for the Kotlin Android Extensions synthetic properties of layout post_comments on a
// View (kotlinx.android.synthetic.main.post_comments.view.*): each looks its view up by R.id in
// the given view.
package kotlinx.android.synthetic.main.post_comments.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.evlalia.android.R

val View.userAvatar get() = findViewById<ImageView>(R.id.userAvatar)
val View.reply get() = findViewById<EditText>(R.id.reply)
val View.sendReply get() = findViewById<Button>(R.id.sendReply)
