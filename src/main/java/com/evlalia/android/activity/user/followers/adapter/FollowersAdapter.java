/*
 * A RecyclerView adapter for user profiles, with an avatar, name and follow checkbox on each row.
 * It owns a mutable copy of the profiles: addProfiles appends, replaceProfiles swaps the list, and
 * updateFollowStatus edits it in place. Taps on the row background and toggles of the checkbox
 * reach one callback, with the Profile set as the view's tag. They get there through
 * FunctionClickListener and FollowToggleListener.
 */
package com.evlalia.android.activity.user.followers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.AvatarBitmapFactory;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.media.save.CircleTransform;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Invoked with the tapped row background or the toggled checkbox, each tagged with its
     * Profile.
     */
    private final Function1<View, Unit> clickListener;
    /**
     * Always the adapter's own mutable copy, so appending never alters the list a caller passed
     * in.
     */
    private List<Profile> profiles;

    public final Function1<View, Unit> getClickListener() {
        return this.clickListener;
    }

    public final void addProfiles(List<? extends Profile> profiles) {
        Intrinsics.checkNotNullParameter(profiles, "profiles");
        this.profiles.addAll(profiles);
        // Invalidates every row rather than an inserted range, for example all 60 rows after
        // adding 20 to 40.
        this.notifyDataSetChanged();
    }

    public final void replaceProfiles(List<? extends Profile> profiles) {
        Intrinsics.checkNotNullParameter(profiles, "profiles");
        this.profiles = CollectionsKt.toMutableList((java.util.Collection<? extends Profile>) profiles);
        this.notifyDataSetChanged();
    }

    /**
     * Scans the whole list rather than stopping at the first match, so every profile with a
     * duplicate id is updated and notified.
     */
    public final void updateFollowStatus(long followedId, boolean newStatus) {
        Iterator<Profile> iterator = this.profiles.iterator();

        int nextIndex;
        int index;
        for(index = 0; iterator.hasNext(); index = nextIndex) {
            Object item = iterator.next();
            nextIndex = index + 1;
            // Guards against the int index overflowing on a list longer than Integer.MAX_VALUE.
            if(index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            Profile user = (Profile)item;
            if(user.getId() == followedId) {
                user.setFollowedByMe(newStatus);
                this.notifyItemChanged(index);
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.profiles.size();
    }

    @Override
    public long getItemId(int position) {
        return this.profiles.get(position).getId();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Profile profile = this.profiles.get(position);
        View itemView = holder.itemView;
        LinearLayout clickTarget = (LinearLayout)itemView.findViewById(ResourceIds.llFollowBackground);
        Intrinsics.checkNotNullExpressionValue(clickTarget, "llFollowBackground");
        // The tag is how the shared callback learns which profile's row was tapped.
        clickTarget.setTag(profile);
        ((LinearLayout)itemView.findViewById(ResourceIds.llFollowBackground)).setOnClickListener(this.clickListener != null ? new FunctionClickListener(this.clickListener) : null);
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        Context context = view.getContext();
        // True when the avatar URL is neither null nor empty, since TextUtils.isEmpty treats null
        // as empty.
        boolean isUserHasAvatar = TextUtils.isEmpty((CharSequence)profile.getAvatarUrl()) ^ true;
        if(isUserHasAvatar) {
            // Loads the URL into a circular image and caches both the original and the transformed
            // result on disk.
            Intrinsics.checkNotNullExpressionValue(Glide.with(context)
                    .load(profile.getAvatarUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(AvatarCacheKey.INSTANCE)
                    .transform(new CircleTransform(null))
                    .into((ImageView)itemView.findViewById(ResourceIds.ivUserAvatar)),
                    "Glide.with(context)\n    …      .into(ivUserAvatar)");
        } else {
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // The generated avatar uses the users_avatar_big_width dimension, truncated to whole
            // pixels.
            int avatarSize = (int)context.getResources().getDimension(R.dimen.users_avatar_big_width);
            // Clearing first cancels any Glide load still pending for this recycled view, so that
            // load cannot later overwrite the generated avatar.
            Glide.with(context).clear((ImageView)itemView.findViewById(ResourceIds.ivUserAvatar));
            ((ImageView)itemView.findViewById(ResourceIds.ivUserAvatar)).setImageBitmap(AvatarBitmapFactory.INSTANCE.createAvatar(context, null, profile.getName(), avatarSize));
        }

        int followTextRes = profile.isFollowedByMe()?R.string.unfollow:R.string.follow;
        TextView tvFollowInfo = (TextView)itemView.findViewById(ResourceIds.tvFollowInfo);
        Intrinsics.checkNotNullExpressionValue(tvFollowInfo, "tvFollowInfo");
        tvFollowInfo.setText(profile.getName());
        ((AppCompatCheckBox)itemView.findViewById(ResourceIds.tvFollow)).setOnCheckedChangeListener(null);
        AppCompatCheckBox tvFollow = (AppCompatCheckBox)itemView.findViewById(ResourceIds.tvFollow);
        Intrinsics.checkNotNullExpressionValue(tvFollow, "tvFollow");
        tvFollow.setChecked(profile.isFollowedByMe());
        ((AppCompatCheckBox)itemView.findViewById(ResourceIds.tvFollow)).setOnCheckedChangeListener(new FollowToggleListener(profile, this, position, holder));
        ((AppCompatCheckBox)itemView.findViewById(ResourceIds.tvFollow)).setText(followTextRes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false);
        // The same view is passed twice, and the holder keeps nothing beyond itemView.
        return new ProfileViewHolder(view, view);
    }

    public FollowersAdapter(List<? extends Profile> initial, Function1<? super View, Unit> listener) {
        Intrinsics.checkNotNullParameter(initial, "initial");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = (Function1<View, Unit>) listener;
        this.profiles = CollectionsKt.toMutableList((java.util.Collection<? extends Profile>) initial);
    }

    // Default-argument constructor: an empty initial list is used when bit 0 of mask is set.
    public FollowersAdapter(List initial, Function1 listener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? CollectionsKt.emptyList() : initial, listener);
    }
}
