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
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.data.db.model.Hashtag
import com.evlalia.android.libs.bricks.Resource
import org.apmem.tools.layouts.FlowLayout

/**
 * The post form of the create and edit steps: title, description and hashtags, suggested by the tags endpoint as
 * they are typed. Each step fills the form in [bindForm] and handles its button (next, publish or save) in [onNext].
 */
abstract class PostFormFragment : BaseFragment() {
    protected abstract val hashtagViewModel: HashtagViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_creator_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
        bindForm(view, etHashtags, flHashtags)
        view.findViewById<Button>(R.id.btnNext).setOnClickListener { onNext(view, etHashtags) }
    }

    /** Fills the form before it is edited. */
    protected abstract fun bindForm(view: View, etHashtags: HashtagCompleteTextView, flHashtags: FlowLayout)

    /** The form's button was tapped. */
    protected abstract fun onNext(view: View, etHashtags: HashtagCompleteTextView)

    protected fun text(view: View, id: Int): String = view.findViewById<EditText>(id).text.toString()
}
