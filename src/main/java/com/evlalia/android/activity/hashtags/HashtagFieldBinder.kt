/*
 * Connects a HashtagCompleteTextView to the FlowLayout that holds its committed tags, and drives
 * tag entry through listeners. bindHashtags attaches the container and then adds each tag from an
 * existing list. setupHashtagInput sets the completion threshold and adapter and installs a text
 * watcher plus item-click, focus and container-click listeners, all sharing the same field. The
 * watcher turns typed words into tags, and losing focus appends a space that sends any unfinished
 * word through that same path.
 */
package com.evlalia.android.activity.hashtags

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.evlalia.android.activity.hashtags.views.HashtagCompleteTextView
import com.evlalia.android.data.db.model.Hashtag
import org.apmem.tools.layouts.FlowLayout

object HashtagFieldBinder {

    fun bindHashtags(
        etHashtags: HashtagCompleteTextView,
        flHastags: FlowLayout,
        hashtagList: List<Hashtag>
    ) {
        etHashtags.setFlHashtags(flHastags)
        hashtagList.forEach {
            etHashtags.addHashtag(it)
        }
    }

    fun setupHashtagInput(
        hashTagTypingLimit: Int,
        etHashtags: HashtagCompleteTextView,
        tagsAdapter: ArrayAdapter<Hashtag>,
        flHashtags: FlowLayout,
        hintTextView: View?,
        receiver: (String) -> Unit
    ) {

        //tag input
        etHashtags.threshold = 1
        etHashtags.setHintTextColor(hashTagTypingLimit)
        etHashtags.setAdapter(tagsAdapter)
        etHashtags.setFlHashtags(flHashtags)
        etHashtags.addTextChangedListener(HashtagTextWatcher(etHashtags, hintTextView, receiver))
        etHashtags.onItemClickListener = HashtagItemClickListener(etHashtags)
        etHashtags.onFocusChangeListener = HashtagFocusListener(etHashtags)
        flHashtags.setOnClickListener(HashtagContainerClickListener(etHashtags))
    }

    private class HashtagTextWatcher(
        private val etHashtags: HashtagCompleteTextView,
        private val hintView: View?,
        private val onTagTyped: (String) -> Unit
    ) : TextWatcher {
        override fun afterTextChanged(text: Editable) {
            // Example: "foo bar " splits to [foo, bar, ""]. Dropping trailing empties leaves [foo,
            // bar], so the last word is "bar", and addTag is true because a space is present.
            val split = text.toString().split(" ".toRegex())
            val tagsWriten = split.dropLastWhile { it.isEmpty() }.toTypedArray()
            if (tagsWriten.isNotEmpty()) {
                var hashtag = tagsWriten[tagsWriten.size - 1]
                val addTag = text.toString().contains(" ")
                if (hashtag.isNotEmpty()) {
                    val lastChar = hashtag[hashtag.length - 1].toString()
                    val pattern = Regex("[a-zA-Z0-9_ ]")
                    // Only a letter, digit or underscore may end the word. For "foo!" the "!" is
                    // deleted from the editable and hashtag becomes "foo", and the receiver is not
                    // called for that edit. Editing inside afterTextChanged runs this watcher
                    // again on the shortened text.
                    if (!pattern.matches(lastChar)) {
                        text.replace(text.length - 1, text.length, "")
                        hashtag = hashtag.substring(0, hashtag.length - 1)
                    } else {
                        if (hashtag.isNotEmpty()){
                            onTagTyped.invoke(hashtag)
                        }

                    }
                    // The word is committed when the text holds any space, or when the word is
                    // exactly 50 characters long.
                    if (addTag || hashtag.length == 50) {
                        etHashtags.addHashtag(Hashtag(hashtag))
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // count > after means characters are being removed, so with a tag selected the
            // deletion removes that tag instead. The listener is detached first so the setText and
            // setSelection calls do not re-enter this watcher.
            if (etHashtags.hasSelectedTag() && count > after) {
                etHashtags.removeSelectedTag()
                etHashtags.removeTextChangedListener(this)
                etHashtags.setText(s)
                etHashtags.setSelection(s.length)
                etHashtags.addTextChangedListener(this)
            }
        }

        /**
         * Any edit clears a tag selection and hides the optional hint view.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (etHashtags.hasSelectedTag()) {
                etHashtags.clearSelection()
            }
            hintView?.visibility = View.GONE
        }
    }

    private class HashtagItemClickListener(
        val etHashtags: HashtagCompleteTextView
    ) : AdapterView.OnItemClickListener {

        val pattern = Regex("#")
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Every '#' is stripped from the chosen suggestion, so "#android" is committed as
            // "android".
            val text = (view as TextView).text as String
            val hashtag = pattern.replace(text, "")
            etHashtags.addHashtag(Hashtag(hashtag))
        }

    }

    private class HashtagFocusListener(
        val etHashtags: HashtagCompleteTextView
    ) : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            // The appended space makes the watcher's addTag check true, which commits the
            // unfinished last word when the field loses focus.
            if (!hasFocus){
                if (etHashtags.editableText.isNotEmpty()){
                    etHashtags.editableText.append(' ')
                }
            }

            if (etHashtags.hasSelectedTag()) {
                etHashtags.clearSelection()
            }
        }

    }

    private class HashtagContainerClickListener(
        val etHashtags: HashtagCompleteTextView
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            etHashtags.showKeyboard()
        }

    }
}
