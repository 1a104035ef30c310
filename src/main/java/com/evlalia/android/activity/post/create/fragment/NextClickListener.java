/*
 * Click handler that moves the photo pager inside the given root view forward by one page.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evlalia.android.ResourceIds;

final class NextClickListener implements View.OnClickListener {
    final View rootView;

    @Override
    public final void onClick(View it) {
        ViewPager pager = (ViewPager) this.rootView.findViewById(ResourceIds.vpPhotosCreator);
        ViewPager currentPager = (ViewPager) this.rootView.findViewById(ResourceIds.vpPhotosCreator);
        // On the last page the requested index is past the end, and ViewPager clamps it, so the
        // page does not change.
        pager.setCurrentItem(currentPager.getCurrentItem() + 1);
    }

    NextClickListener(View rootView) {
        this.rootView = rootView;
    }
}
