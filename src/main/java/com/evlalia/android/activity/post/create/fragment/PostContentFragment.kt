package com.evlalia.android.activity.post.create.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.HashtagFieldBinder
import com.evlalia.android.activity.hashtags.HashtagViewModel
import com.evlalia.android.activity.hashtags.views.HashtagCompleteTextView
import com.evlalia.android.activity.post.edit.PostEditorActivity
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.data.db.model.Hashtag
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.libs.bricks.Resource
import org.apmem.tools.layouts.FlowLayout

/**
 * Edits the title, description and tags of a photo, link or video post; Next goes on to its category.
 */
class PostContentFragment : BaseFragment() {
    private var post: Post by PostArgumentProvider(null, "post")

    private val hashtagViewModel by lazy { HashtagViewModelLazy(this, null, null).invoke() as HashtagViewModel }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_creator_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val post = post
        view.findViewById<EditText>(R.id.etTitle).setText(post.title)
        view.findViewById<EditText>(R.id.etDescription).setText(post.description)

        val etHashtags = view.findViewById<HashtagCompleteTextView>(R.id.etHashtags)
        val flHashtags = view.findViewById<FlowLayout>(R.id.flHashtags)
        val tagsAdapter = ArrayAdapter<Hashtag>(requireContext(), android.R.layout.simple_dropdown_item_1line)
        HashtagFieldBinder.setupHashtagInput(
            ContextCompat.getColor(requireContext(), R.color.grey_v2_main),
            etHashtags,
            tagsAdapter,
            flHashtags,
            null
        ) { typed ->
            hashtagViewModel.searchHashtags(typed).observe(viewLifecycleOwner, Observer { resource ->
                if (resource is Resource.Success) {
                    tagsAdapter.clear()
                    tagsAdapter.addAll(resource.result)
                }
            })
        }
        HashtagFieldBinder.bindHashtags(etHashtags, flHashtags, post.tags ?: emptyList<Hashtag>())

        view.findViewById<Button>(R.id.btnNext).setOnClickListener {
            post.title = view.findViewById<EditText>(R.id.etTitle).text.toString()
            post.description = view.findViewById<EditText>(R.id.etDescription).text.toString()
            post.tags = ArrayList(etHashtags.objects)
            (activity as PostEditorActivity).showEditorFragment(post)
        }
    }

    companion object {
        fun newInstance(post: Post): PostContentFragment {
            // The post is kept in the arguments so it comes back when the fragment is recreated.
            return PostContentFragment().apply { this.post = post }
        }
    }
}
