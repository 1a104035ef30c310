/*
 * Supplies tab fragments and titles for a feed pager from a fixed item list. An item with
 * sub-items gets a nested pager fragment keyed by its position; any other item gets a feed
 * fragment for its feed type. Every fragment receives the feed source, but only feed fragments
 * receive showAll. setPrimaryItem records the page now on screen so refreshFeed can forward a
 * visibility change to it.
 */
package com.evlalia.android.activity.homescreen.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evlalia.android.R
import com.evlalia.android.activity.homescreen.adapters.feed.FeedPagerItem
import com.evlalia.android.activity.homescreen.fragments.FeedFragment
import com.evlalia.android.activity.homescreen.fragments.FeedPagerFragment
import com.evlalia.android.base.BaseFragment

class FeedPagerAdapter(fm: FragmentManager, private val context: Context, private val items: List<FeedPagerItem>, private val feedSource: String, private val showAll: Boolean):
      FragmentPagerAdapter(fm) {

   private var currentFragment: BaseFragment? = null

   override fun getCount(): Int {
      return items.size
   }

   override fun getPageTitle(position: Int): CharSequence {
      return items?.let {
         context.getString(it[position].title)
      } ?: context.getString(R.string.error)
   }

   override fun setPrimaryItem(container: ViewGroup, position: Int, fragment: Any) {
      super.setPrimaryItem(container, position, fragment)
      // Kept so refreshFeed reaches whichever page the pager last made primary.
      currentFragment = fragment as BaseFragment?
   }

   override fun getItem(position: Int): Fragment {
      return items[position].run {
         when(hasSubItems()) {
            true -> FeedPagerFragment.newInstance(position, true, feedSource)
            false -> FeedFragment.newInstance(feedType, showAll, feedSource)
         }
      }
   }

   /**
    * Does nothing when no page has been made primary yet, or when the current page is a nested
    * pager rather than a FeedFragment.
    */
   fun refreshFeed(visible: Boolean) {
      (currentFragment as? FeedFragment)?.applyUserVisibleHint(visible)
   }
}
