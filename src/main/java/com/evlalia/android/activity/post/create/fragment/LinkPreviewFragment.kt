package com.evlalia.android.activity.post.create.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.HashtagFieldBinder
import com.evlalia.android.activity.hashtags.HashtagViewModel
import com.evlalia.android.activity.hashtags.views.HashtagCompleteTextView
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.data.db.model.CreatePost
import com.evlalia.android.data.db.model.Hashtag
import com.evlalia.android.libs.bricks.Resource
import org.apmem.tools.layouts.FlowLayout

/**
 * Preview of a photo or link before its category is chosen: the image, an editable title and
 * description, and the tags. Next hands the draft to [PostCreatorActivity.showTagsFragment].
 */
class LinkPreviewFragment : BaseFragment() {
    private var title: String by ArgumentDelegate(null, "")
    private var description: String by DefaultArgumentDelegate(null, "")
    private var imageUrl: String? by FallbackArgumentDelegate(null, null)

    private val hashtagViewModel by lazy { HashtagViewModelProvider(this, null, null).invoke() as HashtagViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        configureToolbar(true, true, -1, R.drawable.ic_close_grey)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_creator_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivPreview = view.findViewById<ImageView>(R.id.ivPreview)
        val url = imageUrl
        if (!url.isNullOrEmpty()) {
            ivPreview.visibility = View.VISIBLE
            Glide.with(this).load(url).into(ivPreview)
        }
        view.findViewById<EditText>(R.id.etTitle).setText(title)
        view.findViewById<EditText>(R.id.etDescription).setText(description)

        val etHashtags = view.findViewById<HashtagCompleteTextView>(R.id.etHashtags)
        val tagsAdapter = ArrayAdapter<Hashtag>(requireContext(), android.R.layout.simple_dropdown_item_1line)
        HashtagFieldBinder.setupHashtagInput(
            ContextCompat.getColor(requireContext(), R.color.grey_v2_main),
            etHashtags,
            tagsAdapter,
            view.findViewById<FlowLayout>(R.id.flHashtags),
            null
        ) { typed ->
            hashtagViewModel.searchHashtags(typed).observe(viewLifecycleOwner, Observer { resource ->
                if (resource is Resource.Success) {
                    tagsAdapter.clear()
                    tagsAdapter.addAll(resource.result)
                }
            })
        }

        view.findViewById<Button>(R.id.btnNext).setOnClickListener {
            val createPost = CreatePost()
            createPost.title = view.findViewById<EditText>(R.id.etTitle).text.toString()
            createPost.description = view.findViewById<EditText>(R.id.etDescription).text.toString()
            createPost.thumbnailUrl = imageUrl
            createPost.tags = etHashtags.hashtagsStringList
            (activity as PostCreatorActivity).showTagsFragment(createPost)
        }
    }

    companion object {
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
