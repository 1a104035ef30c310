/*
 * New-discussion step. The shared post form gets a Publish button, and while the form is bound the
 * category list is observed to find the category named Discussion. A tap builds a CreatePost from
 * the form and gives it to PostCreatorActivity, first through showTagsFragment and then
 * submitWithCategory with that category's id. If the categories have not arrived, or none has that
 * exact name, the tap only shows an error toast.
 */
package com.evlalia.android.activity.post.create.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.Observer
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.HashtagViewModel
import com.evlalia.android.activity.hashtags.views.HashtagCompleteTextView
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.data.db.model.Category
import com.evlalia.android.data.db.model.CreatePost
import com.evlalia.android.libs.bricks.Resource
import org.apmem.tools.layouts.FlowLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Writes a discussion: a title, its text and tags. Discussions get no category screen; they are
 * published in the "Discussion" category.
 */
class DiscussionFragment : PostFormFragment() {
    private val categoryViewModel: CategoryViewModel by viewModel()
    override val hashtagViewModel by lazy { HashtagViewModelFactory(this, null, null).invoke() as HashtagViewModel }
    private var discussionCategory: Category? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the toolbar below is never
        // configured.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        configureToolbar(true, true, -1, R.drawable.ic_close_grey)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun bindForm(view: View, etHashtags: HashtagCompleteTextView, flHashtags: FlowLayout) {
        view.findViewById<EditText>(R.id.etDescription).setHint(R.string.uipost_discussion_text_hint)
        view.findViewById<Button>(R.id.btnNext).setText(R.string.publish)

        // Bound to the view lifecycle, so the observer stops when the view is destroyed and a
        // recreated view registers a fresh one.
        categoryViewModel.getCategories().observe(viewLifecycleOwner, Observer { resource ->
            if (resource is Resource.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                val categories = resource.result as List<Category>
                // The match is exact and case-sensitive, and the first match wins. Each success
                // overwrites the field, so a list without "Discussion" resets it to null.
                discussionCategory = categories.firstOrNull { it.name == "Discussion" }
            }
        })
    }

    override fun onNext(view: View, etHashtags: HashtagCompleteTextView) {
        val category = discussionCategory
        // Publishing waits for the categories; until they are loaded a tap does nothing but tell so.
        if (category == null) {
            // Also shown when categories loaded but none matched, since both cases leave the field
            // null.
            Toast.makeText(activity, R.string.post_creator_error_server_error, Toast.LENGTH_SHORT).show()
            return
        }
        val createPost = CreatePost()
        createPost.title = text(view, R.id.etTitle)
        createPost.description = text(view, R.id.etDescription)
        // Tags are sent as plain strings, not the Hashtag objects that the edit steps store.
        createPost.tags = etHashtags.hashtagsStringList
        val creator = activity as PostCreatorActivity
        creator.showTagsFragment(createPost)
        creator.submitWithCategory(category.id)
    }
}
