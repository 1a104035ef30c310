/*
 * Supplies ViewPager pages for a post's photos, one page per URL in photoUrls. instantiateItem
 * inflates a page, shows its progress bar and hides its error view, then starts a Glide load whose
 * PhotoLoadListener hides the progress bar and shows the error on failure. The inflated page view
 * is itself the key returned to the pager. That is why isViewFromObject compares the two directly
 * and destroyItem casts the key back to a View.
 */
package com.evlalia.android.activity.post.create.photos

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.evlalia.android.R
import com.evlalia.android.base.ImageUrlFactory.createImageUrlWithHeaders

/**
 * A [PagerAdapter] that shows one page per photo URL.
 */
class PhotoPagerAdapter(private val context: Context, private val photoUrls: ArrayList<String>) : PagerAdapter() {
    /**
     * Read once at construction and used to size every Glide request below.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = photoUrls.size

    @SuppressLint("checkResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.item_creator_post, null)!!
        val imageView: ImageView = view.findViewById<View>(R.id.ivPhoto) as ImageView
        val progressBar: ProgressBar = view.findViewById<View>(R.id.progressBar) as ProgressBar
        val errorView: TextView = view.findViewById<View>(R.id.tvErrorView) as TextView

        val postPhotoUrl: String = photoUrls[position]

        progressBar.visibility = View.VISIBLE
        errorView.visibility = View.GONE

        // Any URL containing ".gif" anywhere is requested as a quarter-width square, so a 1080 px
        // screen gives 270×270, while other photos request 1080×2160.
        if (postPhotoUrl.contains(".gif")) {
            Glide.with(context)
                    .load(createImageUrlWithHeaders(photoUrls[position]))
                    .centerCrop()
                    .override(screenWidth / 4, screenWidth / 4)
                    .listener(PhotoLoadListener(progressBar, errorView))
                    .into(imageView)
        } else {
            Glide.with(context)
                    .load(createImageUrlWithHeaders(photoUrls[position]))
                    .centerCrop()
                    .override(screenWidth, screenWidth * 2)
                    .listener(PhotoLoadListener(progressBar, errorView))
                    .into(imageView)
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Returns null for an empty list, while a position outside a non-empty list throws
     * IndexOutOfBoundsException.
     */
    fun getPhotoUrl(position: Int) = if (photoUrls.isEmpty()) null else photoUrls[position]
}
