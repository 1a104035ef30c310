/*
 * Plain RecyclerView holder for a section row, where only the second view becomes itemView.
 */
package com.evlalia.android.activity.library.sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder
  extends RecyclerView.ViewHolder
{
  SectionViewHolder(View view, View itemView)
  {
    super(itemView);
  }
}
