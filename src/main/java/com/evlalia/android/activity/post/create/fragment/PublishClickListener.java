/*
 * Click handler that passes the fragment's title, description and the URL of the photo now shown
 * to the hosting PostCreatorActivity for a single preview.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.post.create.PostCreatorActivity;
import com.evlalia.android.activity.post.create.photos.PhotoPagerAdapter;

final class PublishClickListener implements View.OnClickListener {
    final View rootView;
    final PhotoPagerAdapter photoAdapter;
    final PostPhotosFragment fragment;

    @Override
    public final void onClick(View it) {
        FragmentActivity hostActivity = this.fragment.getActivity();
        // If the host is any other activity, or there is none because the fragment is detached and
        // getActivity returns null, the click does nothing.
        PostCreatorActivity activity = (PostCreatorActivity) (hostActivity instanceof PostCreatorActivity ? hostActivity : null);
        if (activity != null) {
            String title = this.fragment.getTitle2();
            String description = this.fragment.getDescription2();
            PhotoPagerAdapter adapter = this.photoAdapter;
            ViewPager pager = (ViewPager) this.rootView.findViewById(ResourceIds.vpPhotosCreator);
            // The pager's current index picks the photo: on the third page, index 2 is passed to
            // getPhotoUrl.
            activity.showSinglePreview(title, description, adapter.getPhotoUrl(pager.getCurrentItem()));
        }

    }

    PublishClickListener(View rootView, PhotoPagerAdapter photoAdapter, PostPhotosFragment fragment) {
        this.rootView = rootView;
        this.photoAdapter = photoAdapter;
        this.fragment = fragment;
    }
}
