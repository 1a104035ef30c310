/*
 * Click handler that moves the photo pager inside the given root view back by one page.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evlalia.android.ResourceIds;

final class PreviousClickListener implements View.OnClickListener {
    final View rootView;

    @Override
    public final void onClick(View it) {
        ViewPager pager = (ViewPager) this.rootView.findViewById(ResourceIds.vpPhotosCreator);
        ViewPager currentPager = (ViewPager) this.rootView.findViewById(ResourceIds.vpPhotosCreator);
        // On the first page the index becomes -1, which ViewPager clamps to 0, so the page stays
        // put.
        pager.setCurrentItem(currentPager.getCurrentItem() - 1);
    }

    PreviousClickListener(View rootView) {
        this.rootView = rootView;
    }
}
