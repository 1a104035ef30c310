// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_leaderboard
// (kotlinx.android.synthetic.main.fragment_leaderboard.*): each looks its view up by R.id in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_leaderboard

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlalia.android.R
import com.evlalia.android.activity.ranking.rating.views.StarsView

/**
 * view!! throws here when the fragment has no view, where the plugin's lookup gives null.
 */
val Fragment.swipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
val Fragment.rvLeaderboard get() = view!!.findViewById<RecyclerView>(R.id.rvLeaderboard)
val Fragment.viewNoLeaderboardUser get() = view!!.findViewById<TextView>(R.id.viewNoLeaderboardUser)
val Fragment.progressBarLeaderboard get() = view!!.findViewById<ProgressBar>(R.id.progressBarLeaderboard)
val Fragment.llFragmentMyPosContainer get() = view!!.findViewById<LinearLayout>(R.id.llFragmentMyPosContainer)
val Fragment.tvMyPosition get() = view!!.findViewById<TextView>(R.id.tvMyPosition)
val Fragment.ivMyAvatar get() = view!!.findViewById<ImageView>(R.id.ivMyAvatar)
val Fragment.tvMyName get() = view!!.findViewById<TextView>(R.id.tvMyName)
val Fragment.viewMyStars get() = view!!.findViewById<StarsView>(R.id.viewMyStars)
val Fragment.tvMyPoints get() = view!!.findViewById<TextView>(R.id.tvMyPoints)
