/*
 * Turns a click on a view into a call of the supplied action with the hashtag fixed at
 * construction.
 */
package com.evlalia.android.activity.hashtags.views

import android.view.View
import com.evlalia.android.data.db.model.Hashtag

internal class HashTagClickListener(private val hashtag:Hashtag, layout: HashTagLayout, private val action: (Hashtag) -> Unit):View.OnClickListener {
   override fun onClick(view:View?) {
      action(hashtag)
   }
}
