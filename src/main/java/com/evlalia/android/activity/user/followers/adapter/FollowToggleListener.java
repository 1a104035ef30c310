/*
 * Checkbox listener that tags the toggled view with its row's Profile and passes the view to the
 * adapter's shared click callback. The position and holder arguments are not stored.
 */
package com.evlalia.android.activity.user.followers.adapter;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.data.db.model.Profile;

import kotlin.jvm.internal.Intrinsics;

final class FollowToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Profile profile;
    final FollowersAdapter adapter;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Intrinsics.checkNotNullExpressionValue(compoundButton, "view");
        compoundButton.setTag(this.profile);
        // The tag is set just before the call, so the callback sees this row's profile on the
        // view.
        this.adapter.getClickListener().invoke(compoundButton);
    }


    FollowToggleListener(Profile profile, FollowersAdapter followersAdapter, int position, RecyclerView.ViewHolder holder) {
        this.profile = profile;
        this.adapter = followersAdapter;
    }
}
