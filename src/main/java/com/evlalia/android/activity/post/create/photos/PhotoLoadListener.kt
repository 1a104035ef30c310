package com.evlalia.android.activity.post.create.photos

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A [RequestListener] that hides the progress bar once loading ends and
 * shows the error view when the photo fails to load.
 */
class PhotoLoadListener(
        private val progressBar: ProgressBar,
        private val errorView: TextView
) : RequestListener<Drawable> {


    /**
     * Returning false lets Glide still put the drawable into the target.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        progressBar.visibility = View.GONE
        return false
    }

    /**
     * Returning false leaves failure handling to Glide as well. The error view stays until the
     * page is recreated.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        progressBar.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        return false
    }

}
