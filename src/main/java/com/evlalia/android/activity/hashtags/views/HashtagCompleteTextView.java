/*
 * An autocomplete text field that collects Hashtag items as chips in a FlowLayout supplied through
 * setFlHashtags. It keeps a list in which position i matches layout child i. The layout's last
 * child is never treated as a chip, because the loops stop at getChildCount() - 1 and new chips
 * are inserted before it. Backspace works in two steps. DeleteAwareInputConnection turns a single
 * soft-keyboard delete into DEL key events, and onKey then removes the highlighted chip, or, when
 * the text is empty, highlights the last chip. setFlHashtags must be called before clearSelection
 * or any DEL key-up, since both read flowLayout.
 */
package com.evlalia.android.activity.hashtags.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.evlalia.android.R;
import com.evlalia.android.data.db.model.Hashtag;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class HashtagCompleteTextView extends AppCompatAutoCompleteTextView implements View.OnKeyListener {

    /**
     * Null until setFlHashtags is called. Until then, addHashtag records hashtags without creating
     * chips.
     */
    private FlowLayout flowLayout;
    /**
     * Created lazily, and kept in the same order as the chips in flowLayout.
     */
    private ArrayList<Hashtag> hashtags;
    /**
     * Whether a chip is highlighted. It is set by chip clicks and onKey, cleared by
     * clearSelection, and read by hasSelectedTag.
     */
    private boolean tagSelected;

    public HashtagCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself so that DEL key events reach onKey.
        setOnKeyListener(this);
    }

    /**
     * Checks children 0 to count - 2, reading the selected state from each chip's first child. For
     * example, 3 chips plus the trailing child gives a count of 4, so indexes 0 to 2 are checked.
     * Returns -1 when none is selected.
     */
    private int findSelectedTagIndex() {
        for (int i = 0; i < this.flowLayout.getChildCount() - 1; i++) {
            ViewGroup flowLayoutChild = (ViewGroup) this.flowLayout.getChildAt(i);
            if (flowLayoutChild.getChildAt(0).isSelected())
                return i;
        }
        return -1;
    }

    private void removeTagAt(int indexToDelete) {
        // The list and the layout are changed at the same index so they stay aligned. The index
        // must be valid, so a value of -1 from findSelectedTagIndex is rejected by
        // ArrayList.remove.
        this.hashtags.remove(indexToDelete);
        this.flowLayout.removeViewAt(indexToDelete);
        if (this.hashtags.isEmpty())
            setHint(R.string.post_creator_hashtag_hint);
    }

    /**
     * Add hashtag to list of hashtags. Adds {@link HashTagView} to {@link FlowLayout} if instantiated
     */
    public void addHashtag(Hashtag hashtag) {
        if (hashtags == null) {
            hashtags = new ArrayList<Hashtag>();
        }

        if (flowLayout != null) {
            final HashTagView tagView = new HashTagView(getContext());
            tagView.setHashTag(hashtag);
            tagView.setTag(hashtag);

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clearSelection resets every chip before this one flips, so at most one chip
                    // stays highlighted, and clicking a highlighted chip turns it off.
                    boolean wasSelected = tagView.isSelected();

                    clearSelection();

                    tagView.setSelected(!wasSelected);
                    // Grey marks a chip that is becoming selected, and accent one that is being
                    // deselected, matching the colours in clearSelection and onKey.
                    int textColor = ContextCompat.getColor(getContext(), !wasSelected ? R.color.grey_v2_main : R.color.accent);
                    tagView.setHashTagColor(textColor);
                    tagSelected = !wasSelected;

                    showKeyboard();
                }
            });

            // The chip is inserted at hashtags.size(), read before the add below. Its layout
            // position therefore equals the new hashtag's list index, which places it ahead of the
            // trailing child.
            flowLayout.addView(tagView, hashtags.size());
        }

        hashtags.add(hashtag);
        // Clears typed text and the hint once a chip exists. removeTagAt restores the hint when
        // the last chip goes.
        setText("");
        setHint("");
    }

    public void clearSelection() {
        for (int i = 0; i < flowLayout.getChildCount() - 1; i++) {
            ViewGroup flowLayoutChild = (ViewGroup) flowLayout.getChildAt(i);
            final View tagView = flowLayoutChild.getChildAt(0);
            tagView.setSelected(false);

            int textColor = ContextCompat.getColor(getContext(), R.color.accent);

            ((TextView) tagView.findViewById(R.id.tvHashtag)).setTextColor(textColor);
            ((TextView) tagView.findViewById(R.id.tvHashtagSecondary)).setTextColor(textColor);
        }
        tagSelected = false;
    }

    public boolean hasSelectedTag() {
        return tagSelected;
    }

    public void removeSelectedTag() {
        removeTagAt(findSelectedTagIndex());
    }

    public List<String> getHashtagsStringList() {
        List<String> hashtagNamesList = new ArrayList<String>();

        // Duplicates are checked by name, so [a, b, a] yields ["a", "b"].
        List<Hashtag> hashtags = getObjects();

        for (Hashtag hashtag : hashtags) {
            // Do not duplicate the same hashtag
            if (!hashtagNamesList.contains(hashtag.getName())) {
                hashtagNamesList.add(hashtag.getName());
            }
        }

        return hashtagNamesList;
    }

    /**
     * Returns the internal list itself, so callers' changes affect the field.
     */
    public List<Hashtag> getObjects() {
        if (hashtags == null) {
            hashtags = new ArrayList<Hashtag>();
        }
        return hashtags;
    }

    public void showKeyboard() {
        requestFocus();
        // post runs the request on a later pass of the UI queue, after requestFocus, and does
        // nothing if no InputMethodManager is available.
        post(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(HashtagCompleteTextView.this, 0);
                }
            }
        });
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the default connection so that deletes from the soft keyboard arrive as key
        // events.
        return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key-up means each press is handled once, not once for down and once for
        // up.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selectedItemIndex = findSelectedTagIndex();
                if (-1 != selectedItemIndex)
                    removeTagAt(selectedItemIndex);
                else if (getText().length() == 0 && getObjects().size() > 0) {
                    // Get last TagView and highlight it
                    ViewGroup flowLayoutChild = (ViewGroup) flowLayout.getChildAt(flowLayout.getChildCount() - 2);
                    // getChildCount() - 2 is the last chip. For example, 3 chips plus the trailing
                    // child gives a count of 4, so index 2 is used. A second DEL then removes that
                    // chip through findSelectedTagIndex.
                    final View tagView = flowLayoutChild.getChildAt(0);
                    tagView.setSelected(true);
                    int textColor = ContextCompat.getColor(getContext(), R.color.grey_v2_main);

                    TextView tagTextView = tagView.findViewById(R.id.tvHashtag);
                    TextView labelTextView = tagView.findViewById(R.id.tvHashtagSecondary);

                    tagTextView.setTextColor(textColor);
                    labelTextView.setTextColor(textColor);
                    tagSelected = true;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the text field still handles the key.
        return false;
    }

    /**
     * Set's {@link FlowLayout} used for aligning the tags.
     */
    public void setFlHashtags(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    private class DeleteAwareInputConnection extends InputConnectionWrapper {

        public DeleteAwareInputConnection(InputConnection target,
                                          boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A single backspace is turned into DEL key events so that onKey sees it
            if (beforeLength == 1 && afterLength == 0) {
                // Send backspace keyDown
                boolean result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                // Send backspace keyUp
                boolean upResult = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return result && upResult;
            }

            // Multi-character or forward deletes go to the wrapped connection unchanged.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }
    }
}
