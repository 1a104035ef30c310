/*
 * Single hashtag chip: a FrameLayout that inflates the token layout into itself and writes a
 * hashtag's name and a text color into TextViews found by id. Each constructor converts 4dp to
 * pixels and pads the left, right and bottom edges before inflating. setHashTag and
 * setHashTagColor both go through findChildView. findChildView keeps a lazily created map from id
 * to view, so an id is searched in the hierarchy only until it is found once.
 */
package com.evlalia.android.activity.hashtags.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.data.db.model.Hashtag

class HashTagView : FrameLayout {

   private var viewCache: HashMap<Int, View>? = null
   private var paddingPx = 0
   
   constructor(context: Context) : super(context) {
      paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
         .toInt()
      initView(null, 0)
   }
   
   constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
      paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
         .toInt()
      initView(attrs, 0)
   }

   constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
      paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
         .toInt()
      initView(attrs, defStyle)
   }

   private fun initView(attrs: AttributeSet?, defStyle:Int) {
      setPadding(paddingPx, 0, paddingPx, paddingPx)
      inflate(context, R.layout.hashtag_token_post, this)
   }

   fun setHashTag(hashTag: Hashtag) {
      (findChildView(ResourceIds.tvHashtag) as TextView).apply {
         text = hashTag.name
      }
   }
   
   fun setHashTagColor(color:Int) {
      (findChildView(ResourceIds.tvHashtag) as TextView).apply {
         setTextColor(color)
      }
      (findChildView(ResourceIds.tvHashtagSecondary) as TextView).apply {
         setTextColor(color)
      }
   }   
   
   // Looks up a child view by id once and caches it for later calls
   fun findChildView(id:Int):View? {
      
      // Created on first lookup rather than at construction, so a chip that is never queried holds
      // no map.
      if (viewCache == null) {
         viewCache = HashMap()
      }

      var view = viewCache?.get(id)
      
      // A null entry left by an earlier miss also lands here, so an absent view is searched for
      // again on every call.
      if (view == null) {
         view = findViewById(id)
         viewCache?.put(id, view)
      }
      
      return view
   }
}
