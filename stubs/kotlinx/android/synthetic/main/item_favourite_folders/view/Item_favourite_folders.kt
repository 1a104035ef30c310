// Stands in for the Kotlin Android Extensions synthetic properties of layout item_favourite_folders
// on a View (kotlinx.android.synthetic.main.item_favourite_folders.view.*): each looks its view up
// by R.id in the given view.
package kotlinx.android.synthetic.main.item_favourite_folders.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evlalia.android.R

val View.rlFavouriteFolderContainer get() = findViewById<RelativeLayout>(R.id.rlFavouriteFolderContainer)
val View.llEdit get() = findViewById<LinearLayout>(R.id.llEdit)
val View.llDelete get() = findViewById<LinearLayout>(R.id.llDelete)
val View.tvFolderName get() = findViewById<TextView>(R.id.tvFolderName)
val View.tvPostInFolderCount get() = findViewById<TextView>(R.id.tvPostInFolderCount)
val View.layoutSelected get() = findViewById<LinearLayout>(R.id.layoutSelected)
