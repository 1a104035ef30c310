/*
 * Plain holder that exposes only the inflated folder row view.
 */
package com.evlalia.android.activity.favourite.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view)
