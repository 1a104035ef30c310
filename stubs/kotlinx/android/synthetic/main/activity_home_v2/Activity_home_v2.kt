// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_home_v2
// (kotlinx.android.synthetic.main.activity_home_v2.*): each looks its view up by R.id, typed as the
// plugin typed them (platform types). The llRsm* entries live in fragment_right_sliding_menu, which
// HomeActivity inflates into right_drawer.
package kotlinx.android.synthetic.main.activity_home_v2

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.evlalia.android.R
import com.google.android.material.appbar.AppBarLayout
import com.skyfishjy.library.RippleBackground

/**
 * Each read calls findViewById again, whereas the plugin caches the views it finds per activity;
 * the views returned are the same.
 */
val Activity.drawerLayout get() = findViewById<DrawerLayout>(R.id.drawerLayout)
val Activity.content_frame get() = findViewById<LinearLayout>(R.id.content_frame)
val Activity.appBarLayout get() = findViewById<AppBarLayout>(R.id.appBarLayout)
val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.rlCreatorMenu get() = findViewById<RelativeLayout>(R.id.rlCreatorMenu)
val Activity.createPost get() = findViewById<LinearLayout>(R.id.createPost)
val Activity.createPostPhoto get() = findViewById<LinearLayout>(R.id.createPostPhoto)
val Activity.createPostLink get() = findViewById<LinearLayout>(R.id.createPostLink)
val Activity.ivTabFeed get() = findViewById<ImageView>(R.id.ivTabFeed)
val Activity.ivTabLibrary get() = findViewById<ImageView>(R.id.ivTabLibrary)
val Activity.ivTabAdd get() = findViewById<ImageView>(R.id.ivTabAdd)
val Activity.ivTabDiscussions get() = findViewById<ImageView>(R.id.ivTabDiscussions)
val Activity.ivTabMore get() = findViewById<ImageView>(R.id.ivTabMore)
val Activity.learn_notification_dot get() = findViewById<RippleBackground>(R.id.learn_notification_dot)
val Activity.right_drawer get() = findViewById<FrameLayout>(R.id.right_drawer)
val Activity.llRsmPersonalize get() = findViewById<LinearLayout>(R.id.llRsmPersonalize)
val Activity.llRsmLeaderboard get() = findViewById<LinearLayout>(R.id.llRsmLeaderboard)
val Activity.llRsmSettings get() = findViewById<LinearLayout>(R.id.llRsmSettings)
val Activity.llRsmShare get() = findViewById<LinearLayout>(R.id.llRsmShare)
val Activity.llRsmInvite get() = findViewById<LinearLayout>(R.id.llRsmInvite)
val Activity.llRsmFeedback get() = findViewById<LinearLayout>(R.id.llRsmFeedback)
