/*
 * Builds the occupation picker view that a popup shows. Callers either go through createView,
 * which passes this factory and a Context to the LayoutViewFactory helper, or call inflate
 * directly with their own LayoutInflater. Either way, getRootView only answers after an inflation
 * has happened.
 */
package com.evlalia.android.activity.user.profile.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Inflates the occupation picker layout and keeps the inflated view as root for later access
 * through getRootView.
 */
public final class SelectOccupationPopup implements LayoutViewFactory<View> {

    public View root;

    @Override
    public View createView(Context context, ViewGroup viewGroup, boolean attach) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        return LayoutViewFactory.ViewInflaterHelper.createView(this, context, viewGroup, attach);
    }

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attach) {
        // Throws NullPointerException when no inflater is passed, before any layout work starts.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // With attach true and a non-null parent, the returned view is the parent itself, not the
        // picker layout.
        View inflate = layoutInflater.inflate(R.layout.item_v2_standalone_popup_select_occupation, viewGroup, attach);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026cupation, parent, attach)");
        // root is stored before returning so getRootView works afterwards; each inflate call replaces
        // it.
        this.root = inflate;
        if (inflate != null) {
            return inflate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    public final View getRootView() {
        View root = this.root;
        if (root != null) {
            return root;
        }
        // Reached when getRootView is called before inflate; it raises
        // UninitializedPropertyAccessException for root.
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }
}
