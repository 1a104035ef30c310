/*
 * First step for a photo or link post. The title, description and image URL given to newInstance
 * live in the fragment arguments through three delegates, defaulting to empty strings and null.
 * bindForm shows the image only for a non-empty URL and fills both text fields, while tags start
 * empty. onNext builds a fresh CreatePost from the current field text, the image URL from the
 * arguments and the typed tag strings.
 */
package com.evlalia.android.activity.post.create.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.HashtagViewModel
import com.evlalia.android.activity.hashtags.views.HashtagCompleteTextView
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.data.db.model.CreatePost
import org.apmem.tools.layouts.FlowLayout

/**
 * Preview of a photo or link before its category is chosen: the image, an editable title and
 * description, and the tags. Next hands the draft to [PostCreatorActivity.showTagsFragment].
 */
class LinkPreviewFragment : PostFormFragment() {
    /**
     * Empty string when no title was written into the arguments.
     */
    private var title: String by ArgumentDelegate(null, "")
    private var description: String by DefaultArgumentDelegate(null, "")
    /**
     * Nullable, so "no image" reads back as null rather than an empty string.
     */
    private var imageUrl: String? by FallbackArgumentDelegate(null, null)

    override val hashtagViewModel by lazy { HashtagViewModelProvider(this, null, null).invoke() as HashtagViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        configureToolbar(true, true, -1, R.drawable.ic_close_grey)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun bindForm(view: View, etHashtags: HashtagCompleteTextView, flHashtags: FlowLayout) {
        val ivPreview = view.findViewById<ImageView>(R.id.ivPreview)
        // A null or empty URL starts no load and leaves the preview at the visibility the layout
        // gives it.
        val url = imageUrl
        if (!url.isNullOrEmpty()) {
            ivPreview.visibility = View.VISIBLE
            // Glide.with(this) ties the request to the fragment's lifecycle, so it is dropped when
            // the fragment stops.
            Glide.with(this).load(url).into(ivPreview)
        }
        view.findViewById<EditText>(R.id.etTitle).setText(title)
        view.findViewById<EditText>(R.id.etDescription).setText(description)
    }

    override fun onNext(view: View, etHashtags: HashtagCompleteTextView) {
        val createPost = CreatePost()
        createPost.title = text(view, R.id.etTitle)
        createPost.description = text(view, R.id.etDescription)
        // Taken from the arguments, not the screen, so it is null when newInstance got no image
        // URL.
        createPost.thumbnailUrl = imageUrl
        createPost.tags = etHashtags.hashtagsStringList
        (activity as PostCreatorActivity).showTagsFragment(createPost)
    }

    companion object {
        /**
         * For example, newInstance(null, "text", null) reads back as an empty title, "text" as the
         * description and a null image URL.
         */
        fun newInstance(title: String?, description: String?, imageUrl: String?): LinkPreviewFragment {
            return LinkPreviewFragment().apply {
                // Null values are not written; they read back as the defaults.
                if (title != null) this.title = title
                if (description != null) this.description = description
                if (imageUrl != null) this.imageUrl = imageUrl
            }
        }
    }
}
