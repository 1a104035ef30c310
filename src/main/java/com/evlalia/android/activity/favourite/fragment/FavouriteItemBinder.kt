package com.evlalia.android.activity.favourite.fragment

import android.widget.TextView

/**
 * Shows one entry of the favourites screen: its title with the icon before it; a click runs
 * onClick.
 */
fun TextView.bind(title: String, iconRes: Int, onClick: () -> Unit) {
    text = title
    setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    setOnClickListener { onClick() }
}
