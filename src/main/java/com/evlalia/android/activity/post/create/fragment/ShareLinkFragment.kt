/*
 * Takes a link for a new post and hands it to PostCreatorActivity.fetchLinkMetadata. The link can
 * come from three places: the user presses Done or the submit button, a URL sitting in the
 * clipboard prefills the field, or a "link_url" argument is sent at once. The host activity must
 * be a PostCreatorActivity, because every send casts to it.
 */
package com.evlalia.android.activity.post.create.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputEditText
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.base.BaseFragment

class ShareLinkFragment : BaseFragment {

    companion object {
        /**
         * The url may be null. A null or empty value is stored but never sent automatically.
         */
        fun newInstance(url: String?): ShareLinkFragment {
            val args = Bundle().apply {
                putString("link_url", url)
            }
            return ShareLinkFragment().apply { arguments = args }
        }

    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    private fun sendLink(link: String) {
        (activity as PostCreatorActivity).fetchLinkMetadata(link)
    }

    fun setLinkText(link: String?) {
        // Does nothing before the view exists or after it is destroyed.
        view?.findViewById<EditText>(R.id.etLink)?.setText(link)
    }

    @Suppress("unused")
    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        configureToolbar(true, true, -1, R.drawable.ic_close_grey)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_post_creator_share_link, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextInputEditText>(ResourceIds.etLink)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the Done action sends. An empty field is sent as an empty string.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val text =
                            requireView().findViewById<TextInputEditText>(ResourceIds.etLink).text?.toString()
                                ?: ""
                        sendLink(text)
                    }
                    // Returning false lets the field's default Done handling run as well.
                    return false
                }
            })
        requireView().findViewById<AppCompatButton>(ResourceIds.btnSubmitLink)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val text =
                        requireView().findViewById<TextInputEditText>(ResourceIds.etLink).text?.toString()
                            ?: ""
                    sendLink(text)
                }
            })

        // Prefill the field with a URL from the clipboard, if there is one
        val clipboard =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Only the first clip item is read, and it prefills the field only if URLUtil accepts it
        // as a URL.
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            val clip = clipboard.primaryClip
            val clipText = clip?.getItemAt(0)?.text?.toString() ?: ""
            if (URLUtil.isValidUrl(clipText)) {
                requireView().findViewById<TextInputEditText>(ResourceIds.etLink).setText(clipText)
            }
        }

        // This runs after the clipboard prefill and sends the argument link directly, without
        // putting it in the field.
        arguments?.getString("link_url")?.also {
            if (it.isNotEmpty()) {
                sendLink(it)
            }
        }
    }
}
