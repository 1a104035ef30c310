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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.HashtagFieldBinder
import com.evlalia.android.activity.hashtags.HashtagViewModel
import com.evlalia.android.activity.hashtags.views.HashtagCompleteTextView
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.data.db.model.Category
import com.evlalia.android.data.db.model.CreatePost
import com.evlalia.android.data.db.model.Hashtag
import com.evlalia.android.libs.bricks.Resource
import org.apmem.tools.layouts.FlowLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Writes a discussion: a title, its text and tags. Discussions get no category screen; they are
 * published in the "Discussion" category.
 */
class DiscussionFragment : BaseFragment() {
    private val categoryViewModel: CategoryViewModel by viewModel()
    private val hashtagViewModel by lazy { HashtagViewModelFactory(this, null, null).invoke() as HashtagViewModel }
    private var discussionCategory: Category? = null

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
        view.findViewById<EditText>(R.id.etDescription).setHint(R.string.uipost_discussion_text_hint)
        view.findViewById<Button>(R.id.btnNext).setText(R.string.publish)

        categoryViewModel.getCategories().observe(viewLifecycleOwner, Observer { resource ->
            if (resource is Resource.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                val categories = resource.result as List<Category>
                discussionCategory = categories.firstOrNull { it.name == "Discussion" }
            }
        })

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
            val category = discussionCategory
            // Publishing waits for the categories; until they are loaded a tap does nothing but
            // tell so.
            if (category == null) {
                Toast.makeText(activity, R.string.post_creator_error_server_error, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val createPost = CreatePost()
            createPost.title = view.findViewById<EditText>(R.id.etTitle).text.toString()
            createPost.description = view.findViewById<EditText>(R.id.etDescription).text.toString()
            createPost.tags = etHashtags.hashtagsStringList
            val creator = activity as PostCreatorActivity
            creator.showTagsFragment(createPost)
            creator.submitWithCategory(category.id)
        }
    }
}
