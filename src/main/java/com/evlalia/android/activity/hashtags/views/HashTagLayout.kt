/*
 * Flow-wrapping container that shows a list of hashtags as tappable chips. Each constructor turns
 * 4dp into pixels, pads the left, right and bottom edges by that amount, and inflates the token
 * layout into itself. setHashtags then rebuilds the children: one HashTagView per hashtag, each
 * wired to the caller's action.
 */
package com.evlalia.android.activity.hashtags.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.evlalia.android.R
import com.evlalia.android.data.db.model.Hashtag
import org.apmem.tools.layouts.FlowLayout

class HashTagLayout : FlowLayout {
   
   private var paddingPx = 0
   
   constructor(context:Context, attrs:AttributeSet) : super(context, attrs) {
      // applyDimension multiplies by screen density, so on a density-3 screen 4dp becomes 12px,
      // truncated by toInt.
      paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
         .toInt()
      initAttributes(attrs, 0)
   }

   constructor(context:Context, attrs:AttributeSet, defStyle:Int) : super(context, attrs, defStyle) {
      paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
         .toInt()
      initAttributes(attrs, defStyle)
   }

   private fun initAttributes(attrs:AttributeSet, defStyle:Int) {
      setPadding(paddingPx, 0, paddingPx, paddingPx)
      inflate(context, R.layout.hashtag_token_post, this)
   }
   
   fun setHashtags(hashtags:List<Hashtag>, action: (Hashtag) -> Unit) {
      // Removes every child, including the view inflated in the constructor, so repeated calls
      // replace the chips rather than append to them.
      removeAllViews()
      hashtags.forEach { 
         val hashTagView = HashTagView(context)
         hashTagView.setHashTag(it)
         hashTagView.setOnClickListener(HashTagClickListener(it, this, action))
         addView(hashTagView)
      }
   }
}
