// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_feed_pager
// (kotlinx.android.synthetic.main.fragment_feed_pager.*): each looks its view up by R.id in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_feed_pager

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evlalia.android.R
import com.google.android.material.tabs.TabLayout

val Fragment.tlFeed get() = view!!.findViewById<TabLayout>(R.id.tlFeed)
val Fragment.tlSubFeed get() = view!!.findViewById<TabLayout>(R.id.tlSubFeed)
val Fragment.shadow get() = view!!.findViewById<View>(R.id.shadow)
val Fragment.vpFeed get() = view!!.findViewById<ViewPager>(R.id.vpFeed)
