/*
 * Binds Section rows in a list, where root sections, sub-section folders and ordinary sub-sections
 * each show a different set of child views. Each Section is wrapped in a SectionItem tied to one
 * layout, and bind reads the item back by adapter position. The thumbnail and the follow button
 * both pass clicks to the one onItemClick callback with the clicked view and the item, so the
 * callback tells them apart by the view. Login data, which setLoginData can replace, decides
 * whether a section counts as followed and whether the follow button appears.
 */
package com.evlalia.android.activity.library.sections;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.adapter.BaseListAdapter;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.db.model.Section;
import com.evlalia.android.general.views.SquareImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionAdapter
  extends BaseListAdapter<SectionAdapter.SectionItem, Section>
{
  /**
   * When true, followed sections get an overlay and lose their follow button.
   */
  private final boolean highlightFollowed;
  private LoginResponse.Data loginData;
  private final Function2<View, SectionItem, Unit> onItemClick;
  
  public SectionAdapter(LoginResponse.Data loginData, boolean highlightFollowed, Function2<? super View, ? super SectionItem, Unit> receiver)
  {
    super();
    this.loginData = loginData;
    this.highlightFollowed = highlightFollowed;
    this.onItemClick = (Function2<View, SectionItem, Unit>)receiver;
  }
  
  /**
   * Static accessor so that the anonymous listener and SectionClickListener can reach the private
   * callback.
   */
  public static final Function2 getOnItemClick(SectionAdapter adapter)
  {
    return adapter.onItemClick;
  }
  
  @Override
  public void bind(ContentAdapter adapter, RecyclerView.ViewHolder viewHolder)
  {
    final SectionItem content = (SectionItem)adapter.getItem(viewHolder.getAdapterPosition());
    Section section = content.getData();
    // A sub-section that is a folder is shown as a plain description row
    boolean isFolder;
    // Only a section with a parent can be a folder, so a root section is never treated as one even
    // if it is flagged.
    if (section.getParent() != null)
    {
      Boolean folder = section.isFolder();
      if (folder.booleanValue()) {
        isFolder = true;
      } else {
        isFolder = false;
      }
    }
    else
    {
      isFolder = false;
    }
    boolean isRoot;
    if (section.getParent() == null) {
      isRoot = true;
    } else {
      isRoot = false;
    }
    // Each visibility is set in both branches because a recycled row keeps whatever state an
    // earlier bind left. Here 8 is View.GONE and 0 is View.VISIBLE.
    View view = viewHolder.itemView;
    LinearLayout contentContainer = (LinearLayout)view.findViewById(ResourceIds.llContentContainer);
    int visibility;
    if (isRoot) {
      visibility = 8;
    } else {
      visibility = 0;
    }
    contentContainer.setVisibility(visibility);
    TextView description = (TextView)view.findViewById(ResourceIds.tvDescription);
    int descriptionVisibility;
    if (isFolder) {
      descriptionVisibility = 0;
    } else {
      descriptionVisibility = 8;
    }
    description.setVisibility(descriptionVisibility);
    CardView category = (CardView)view.findViewById(ResourceIds.fvCategory);
    if (isFolder) {
      visibility = 8;
    } else {
      visibility = 0;
    }
    category.setVisibility(visibility);
    // A folder row shows only its name in the description and returns before the thumbnail,
    // overlay and follow setup.
    if (isFolder)
    {
      TextView folderDescription = (TextView)view.findViewById(ResourceIds.tvDescription);
      folderDescription.setText((CharSequence)section.getName());
      return;
    }
    LoginResponse.Data data = this.loginData;
    boolean followed;
    if (data != null)
    {
      // Membership uses Section's equals through contains, and without login data a section is
      // never counted as followed.
      followed = data.getFollowedSections().contains(section);
    }
    else
    {
      followed = false;
    }
    ((RequestBuilder)((RequestBuilder)Glide.with(view.getContext()).load(section.getThumbnailUrl()).centerCrop()).dontAnimate()).into((SquareImageView)view.findViewById(ResourceIds.ivThumbnail));
    FrameLayout sectionOverlay = (FrameLayout)view.findViewById(ResourceIds.fvSectionOverlay);
    // Example: with highlightFollowed true and followed true, the overlay shows and the follow
    // button below is hidden.
    if (followed && this.highlightFollowed) {
      visibility = 0;
    } else {
      visibility = 8;
    }
    sectionOverlay.setVisibility(visibility);
    TextView followButton = (TextView)view.findViewById(ResourceIds.btFollow);
    // The follow button needs a logged-in user and is hidden for highlighted followed sections
    boolean showFollow;
    // Example: with highlightFollowed false, followed true and a logged-in user, there is no
    // overlay and the button shows with the unfollow label.
    if ((!followed || !this.highlightFollowed) && (this.loginData != null)) {
      showFollow = true;
    } else {
      showFollow = false;
    }
    if (showFollow) {
      visibility = 0;
    } else {
      visibility = 8;
    }
    followButton.setVisibility(visibility);
    TextView sectionName = (TextView)view.findViewById(ResourceIds.tvSectionName);
    sectionName.setText((CharSequence)section.getName());
    SquareImageView thumbnail = (SquareImageView)view.findViewById(ResourceIds.ivThumbnail);
    // Listeners are set again on each non-folder bind, so the row calls back with its current
    // item.
    thumbnail.setOnClickListener((View.OnClickListener)new SectionClickListener(this, isRoot, isFolder, section, content));
    TextView followClickTarget = (TextView)view.findViewById(ResourceIds.btFollow);
    followClickTarget.setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View clickedView)
      {
        Function2 itemClick = SectionAdapter.getOnItemClick(SectionAdapter.this);
        SectionAdapter.SectionItem item = content;
        itemClick.invoke(clickedView, item);
      }
    });
    TextView followLabel = (TextView)view.findViewById(ResourceIds.btFollow);
    int label;
    if (followed) {
      label = R.string.unfollow;
    } else {
      label = R.string.follow;
    }
    followLabel.setText(label);
  }
  
  @Override
  public RecyclerView.ViewHolder createViewHolder(View view)
  {
    // The view is passed twice, and only the second argument reaches RecyclerView.ViewHolder.
    return (RecyclerView.ViewHolder)new SectionViewHolder(view, view);
  }
  
  @Override
  public SectionItem create(int position, Section item)
  {
    // The position is not used; each Section gets its own item with the section layout.
    return new SectionItem(item);
  }
  
  public final void setLoginData(LoginResponse.Data loginData)
  {
    // Affects only rows bound after this call.
    this.loginData = loginData;
  }
  
  public static final class SectionItem
    extends ContentItem<Section>
  {
    /**
     * One layout is shared by every SectionItem and exposed through Companion.getLayoutRes.
     */
    private static final int LAYOUT_RES = R.layout.part_section_content;
    public static final SectionAdapter.SectionItem.Companion Companion = new SectionAdapter.SectionItem.Companion();
    
    public SectionItem(Section section)
    {
      super(LAYOUT_RES, section);
    }
    
    public static final class Companion
    {
      private Companion() {}
      
      public final int getLayoutRes()
      {
        return SectionAdapter.SectionItem.LAYOUT_RES;
      }
    }
  }
}
