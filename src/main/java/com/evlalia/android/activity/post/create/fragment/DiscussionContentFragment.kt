/*
 * Edit step for an existing discussion. The shared post form is filled from the Post kept in the
 * fragment arguments, and its button is relabelled Save. On Save, the current title, description
 * and chip tags are written back into that Post, which is passed to PostEditorActivity.savePost.
 * It does not move on to another screen, unlike the photo, link or video edit step, which calls
 * showEditorFragment.
 */
package com.evlalia.android.activity.post.create.fragment

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.HashtagFieldBinder
import com.evlalia.android.activity.hashtags.HashtagViewModel
import com.evlalia.android.activity.hashtags.views.HashtagCompleteTextView
import com.evlalia.android.activity.post.edit.PostEditorActivity
import com.evlalia.android.data.db.model.Hashtag
import com.evlalia.android.data.db.model.Post
import org.apmem.tools.layouts.FlowLayout

/**
 * Edits the title, text and tags of a discussion; discussions keep their category, so Save stores the post at once.
 */
class DiscussionContentFragment : PostFormFragment() {
    private var post: Post by PostArgumentProvider2(null, "post")

    override val hashtagViewModel by lazy { HashtagViewModelLazy2(this, null, null).invoke() as HashtagViewModel }

    override fun bindForm(view: View, etHashtags: HashtagCompleteTextView, flHashtags: FlowLayout) {
        view.findViewById<EditText>(R.id.etDescription).setHint(R.string.uipost_discussion_text_hint)
        view.findViewById<Button>(R.id.btnNext).setText(R.string.save)
        view.findViewById<EditText>(R.id.etTitle).setText(post.title)
        view.findViewById<EditText>(R.id.etDescription).setText(post.description)
        // A post whose tags are null starts with an empty chip row instead of failing.
        HashtagFieldBinder.bindHashtags(etHashtags, flHashtags, post.tags ?: emptyList<Hashtag>())
    }

    override fun onNext(view: View, etHashtags: HashtagCompleteTextView) {
        // Read once into a local, so all three edits apply to the single object that savePost then
        // receives.
        val post = post
        post.title = text(view, R.id.etTitle)
        post.description = text(view, R.id.etDescription)
        // Tags are taken from the chips now in the field and copied into a new list. Chips removed
        // during editing are dropped from the post.
        post.tags = ArrayList(etHashtags.objects)
        (activity as PostEditorActivity).savePost(post)
    }

    companion object {
        fun newInstance(post: Post): DiscussionContentFragment {
            // The post is kept in the arguments so it comes back when the fragment is recreated.
            return DiscussionContentFragment().apply { this.post = post }
        }
    }
}
