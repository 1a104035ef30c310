/*
 * Inflates the right sliding menu layout and keeps the returned view in root for later lookups.
 * createView defers to the shared LayoutViewFactory helper, and getRoot throws
 * UninitializedPropertyAccessException if it is called before inflate has stored a view.
 */
package com.evlalia.android.activity.homescreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;

import kotlin.jvm.internal.Intrinsics;

public final class RightMenuView implements LayoutViewFactory<View> {
    public View root;

    @Override
    public View createView(Context context, ViewGroup viewGroup, boolean attach) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        return LayoutViewFactory.ViewInflaterHelper.createView(this, context, viewGroup, attach);
    }

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attach) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_right_sliding_menu, viewGroup, attach);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…ing_menu, parent, attach)");
        // Stored before returning so getRoot works after this call; when attach is true,
        // LayoutInflater returns the parent, so that parent is what gets stored.
        this.root = inflate;
        if (inflate != null) {
            return inflate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    public final View getRoot() {
        View view = this.root;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }
}
