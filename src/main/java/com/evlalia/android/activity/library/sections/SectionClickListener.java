/*
 * Passes a thumbnail click to the adapter's onItemClick callback with the clicked view and the
 * row's item. It holds the adapter and the item captured when the row was bound.
 */
package com.evlalia.android.activity.library.sections;

import android.view.View;

import com.evlalia.android.data.db.model.Section;

import kotlin.jvm.functions.Function2;

final class SectionClickListener
  implements View.OnClickListener
{
  final SectionAdapter adapter;
  final SectionAdapter.SectionItem content;
  
  SectionClickListener(SectionAdapter adapter, boolean isRoot, boolean isFolder, Section section, SectionAdapter.SectionItem content)
  {
    this.adapter = adapter;
    this.content = content;
  }
  
  @Override
  public final void onClick(View view)
  {
    Function2 itemClick = SectionAdapter.getOnItemClick(this.adapter);
    SectionAdapter.SectionItem item = this.content;
    itemClick.invoke(view, item);
  }
}
