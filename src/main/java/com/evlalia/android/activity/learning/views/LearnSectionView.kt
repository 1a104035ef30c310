/*
 * Builds a horizontal row entirely in code: a square icon on the left, then a vertical column of
 * title, count and an optional label that fills the remaining width. bind fills every part and
 * sets the click handler in one call. setCount can later change just the number. The label stays
 * hidden until one of the two label methods is called.
 */
package com.evlalia.android.activity.learning.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evlalia.android.R

/**
 * One section of the learn tab (flashcards, MCQs, library): an icon on a coloured background, the
 * section title, the number of items and a label for the unlocked part.
 */
class LearnSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val title = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f) }
    private val count = TextView(context)
    private val label = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16dp in pixels, truncated to an int. At density 2.0 this is 32px, so the icon below is
        // 96px square and the text column is inset by 32px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // The icon side is three paddings, so it scales with density like the padding does.
        addView(icon, LayoutParams(padding * 3, padding * 3))
        // Zero width with weight 1 makes this column take all the width left after the icon and
        // the row's padding.
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, 0, 0, 0)
            addView(title)
            addView(count)
            addView(label)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun bind(title: String, count: Int, @DrawableRes bgRes: Int, @DrawableRes iconRes: Int, onClick: () -> Unit) {
        this.title.text = title
        // Shown as a plain number, so 0 appears as "0" rather than hiding the count.
        setCount(count)
        setBackgroundResource(bgRes)
        icon.setImageResource(iconRes)
        // setOnClickListener replaces any earlier listener, so binding the same view again does
        // not stack handlers.
        setOnClickListener { onClick() }
    }

    fun setCount(count: Int) {
        this.count.text = count.toString()
    }

    /**
     * A negative count hides the label (nothing is locked for the user).
     */
    fun showUnlockedLabel(count: Int) {
        label.visibility = if (count < 0) View.GONE else View.VISIBLE
        // The text is set even when the label is hidden. For example, a count of 3 reads as "3 "
        // followed by the localized unlocked word.
        label.text = "$count ${context.getString(R.string.unlocked)}"
    }

    fun showUnlockedCount(@StringRes text: Int) {
        label.visibility = View.VISIBLE
        label.setText(text)
    }
}
