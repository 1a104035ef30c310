/*
 * Loads a user's avatar into an ImageView. When a photo is present, it goes through Glide with a
 * circle transform, and a listener draws an initials bitmap from avatarUrl if the load fails. With
 * no photo, it cancels any pending Glide request for the view. It then either sets the initials
 * bitmap directly or hides the view. When showLoadingAvatar is set, showWithTag makes the view
 * visible and tags it with the user id.
 */
package com.evlalia.android.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evlalia.android.media.save.CircleTransform
import java.security.MessageDigest

/**
 * Shared helper for loading avatars with consistent Glide behavior across screens.
 */
object AvatarLoader {

    /**
     * Load avatar using user name, photo and URL with the default options.
     */
    fun loadAvatarWithDefaults(
        context: Context,
        userName: String?,
        photo: String?,
        avatarImageView: ImageView,
        avatarUrl: String?,
        userId: Long,
        avatarTextSize: Int
    ) {
        // The user name becomes avatarText, which only feeds the Glide signature. avatarTextWidth
        // stays null, so drawAvatar falls back to its dimension resource.
        loadAvatar(
            context,
            userName,
            photo,
            avatarImageView,
            avatarUrl,
            userId,
            avatarTextSize,
            showLoadingAvatar = true,
            useDiskCache = false
        )
    }

    /**
     * Load avatar from the photo, falling back to an initials bitmap built from avatarUrl.
     */
    fun loadAvatar(
        context: Context?,
        avatarText: String?,
        photo: String?,
        usersAvatar: ImageView,
        avatarUrl: String?,
        userId: Long,
        avatarTextSize: Int,
        avatarTextWidth: Int? = null,
        showLoadingAvatar: Boolean = true,
        useDiskCache: Boolean = false
    ) {
        // A null context makes the whole call do nothing, so the view keeps its previous image,
        // visibility and tag.
        if (context != null) {
            val name = avatarText ?: ""

            if (!TextUtils.isEmpty(photo)) {
                val imageUrl = ImageUrlFactory.createImageUrl(photo)
                // The listener keeps the view and context so it can draw the initials itself when
                // the photo load fails.
                val requestBuilder = Glide.with(context)
                    .load(imageUrl)
                    .signature(Signature(name))
                    .transform(CircleTransform(avatarTextSize))
                    .addListener(FallbackListener(avatarUrl, usersAvatar, context, avatarTextWidth))
                    .also {
                        // useDiskCache only decides whether the load's animation is turned off
                        // with dontAnimate.
                        if (useDiskCache) {
                            it.dontAnimate()
                        }
                    }
                // into() starts an asynchronous load, so showWithTag below runs before the photo
                // arrives and the view is shown while loading.
                requestBuilder.into(usersAvatar)
                showWithTag(showLoadingAvatar, usersAvatar, userId)
                return
            }

            // A photo still loading for the row's earlier user would replace what is set here.
            Glide.with(context).clear(usersAvatar)
            // avatarUrl is treated as a name here: it is split on spaces and its initials are
            // drawn.
            if (!avatarUrl.isNullOrEmpty()) {
                setInitialsBitmap(avatarUrl, usersAvatar, context, avatarTextWidth)
                showWithTag(showLoadingAvatar, usersAvatar, userId)
            } else if (showLoadingAvatar) {
                clearAvatar(usersAvatar)
            }
        }
    }

    private fun clearAvatar(imageView: ImageView) {
        imageView.tag = null
        imageView.visibility = View.GONE
    }

    /**
     * For example, "Ann Lee" gives "Ann" and "Lee", drawn as "AL". A null color is passed, so
     * drawAvatar uses its grey default.
     */
    private fun setInitialsBitmap(
        imageText: String,
        imageView: ImageView,
        context: Context,
        textWidth: Int?
    ) {
        val parts = imageText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        val firstName = parts[0]
        val lastName = if (parts.size > 1) parts[1] else ""
        imageView.setImageBitmap(AvatarBitmapFactory.drawAvatar(context, null, firstName, lastName, textWidth))
    }

    /**
     * The tag holds the user id of the row the view was last loaded for.
     */
    private fun showWithTag(showLoadingAvatar: Boolean, imageView: ImageView, userId: Long) {
        if (showLoadingAvatar) {
            imageView.visibility = View.VISIBLE
            imageView.tag = userId
        }
    }

    /**
     * Runs on Glide's callbacks for one photo request and replaces a failed load with initials on
     * the same view.
     */
    private class FallbackListener(
        private val avatarUrl: String?,
        private val avatarImageView: ImageView,
        private val context: Context,
        private val avatarTextWidth: Int?
    ) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            if (!avatarUrl.isNullOrEmpty()) {
                setInitialsBitmap(avatarUrl, avatarImageView, context, avatarTextWidth)
            }
            // Returning true marks the failure as handled, so Glide does not pass it on to the
            // target; the initials bitmap set above stays.
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide put the loaded drawable into the view as usual.
            return false
        }
    }

    /**
     * Passed to signature() on every photo load, carrying the avatar text from loadAvatar.
     */
    private class Signature(private val avatarText: String) : Key {
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The signature string is built but not written to the digest.
            val signature = "${avatarText}3.1.7-release"
        }
    }
}
