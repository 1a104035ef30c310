/*
 * Inflates one fixed reminder layout as a LayoutViewFactory and keeps the inflated root so callers
 * can fetch it later through getRoot.
 */
package com.evlalia.android.activity.homescreen.fragments.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;

public final class ReminderView implements LayoutViewFactory<View> {
    public View rootView;

    @Override
    public View createView(Context ctx, ViewGroup parent, boolean attach) {
        return LayoutViewFactory.ViewInflaterHelper.createView(this, ctx, parent, attach);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.item_v2_standalone_reminder_test_your_knowledge, parent, attach);
        // getRoot returns null until inflate has run, and each later call replaces the stored root
        // with the newly inflated view.
        this.rootView = view;

        return view;
    }

    public final View getRoot() {
        return this.rootView;
    }
}
