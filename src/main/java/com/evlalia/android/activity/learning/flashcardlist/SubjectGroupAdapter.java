/*
 * Base adapter for subject group rows. It inflates one row layout, chosen by the overridable
 * getItemLayoutResId, into a plain ItemViewHolder and leaves onBindViewHolder to subclasses, which
 * call bindItem to fill each row. bindItem tints the background with the group color, sets the
 * name and card count, and loads the icon either from the group's URL through Glide or from a
 * drawable resource.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.data.db.model.SubjectGroup;

import java.util.List;

public abstract class SubjectGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SubjectGroup> items;
    /**
     * Default row layout. Subclasses change the layout by overriding getItemLayoutResId, not by
     * changing this field.
     */
    private final int layoutResId = R.layout.item_flashcard_group;

    protected final List<SubjectGroup> getItems() {
        return this.items;
    }

    public int getItemLayoutResId() {
        return this.layoutResId;
    }

    @Override
    public int getItemCount() {
        // Read straight from the list, so callers that change the list must notify the adapter
        // themselves.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attach is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.getItemLayoutResId(), parent, false);
        return new ItemViewHolder(view, view);
    }

    public static void bindItem$default(SubjectGroupAdapter adapter, RecyclerView.ViewHolder holder, SubjectGroup item, int iconResId, int mask, Object marker) {
        // Only a null marker is accepted, so callers must pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bind");
        } else {
            // Bit 2 of the mask selects the default icon argument.
            if ((mask & 2) != 0) {
                iconResId = -1;
            }

            // Example: mask 2 with iconResId 0 binds with -1, so the icon comes from the URL.
            adapter.bindItem(holder, item, iconResId);
        }
    }

    public final void bindItem(RecyclerView.ViewHolder holder, SubjectGroup item, int iconResId) {
        View itemView = holder.itemView;
        // Color strings are stored without '#'; "FF8800" is parsed as "#FF8800".
        ImageViewCompat.setImageTintList((ImageView)itemView.findViewById(ResourceIds.groupBackground), ColorStateList.valueOf(Color.parseColor("#" + item.getBackgroundColor())));
        TextView titleView = (TextView)itemView.findViewById(ResourceIds.subjectTitle);
        titleView.setText(item.getName());
        TextView countView = (TextView)itemView.findViewById(ResourceIds.flashcardsCount);
        String count = String.valueOf(item.getCount());
        countView.setText(count);
        // -1 loads the remote icon instead of a drawable resource.
        if (iconResId == -1) {
            // Glide loads the URL apart from this call and fills the view when the image arrives.
            Glide.with(itemView.getContext()).load(item.getIconUrl()).into((ImageView)itemView.findViewById(ResourceIds.subjectIcon));
        } else {
            ((ImageView)itemView.findViewById(ResourceIds.subjectIcon)).setImageResource(iconResId);
        }

    }

    public SubjectGroupAdapter(List<SubjectGroup> items) {
        super();
        this.items = items;
    }
}
