/*
 * Inflates the purchase-failed popup layout and keeps its root for later view lookups. createView
 * hands off to LayoutViewFactory.ViewInflaterHelper, inflate stores the inflated view in rootView,
 * and getRootView reads it back.
 */
package com.evlalia.android.activity.subscription.popup.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseFailedView implements LayoutViewFactory<View> {
    /**
     * Null until inflate runs, and getRootView throws through Intrinsics instead of returning it
     * null.
     */
    public View rootView;

    @Override
    public View createView(Context ctx, ViewGroup parent, boolean attach) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return LayoutViewFactory.ViewInflaterHelper.createView(this, ctx, parent, attach);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.item_v2_standalone_popup_purchase_failed, parent, attach);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…e_failed, parent, attach)");
        this.rootView = view;
        View root = this.rootView;
        // The inflated view was already checked as non-null above, so this branch is not reached
        // after a normal inflate.
        if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }

        return root;
    }

    public final View getRootView() {
        View root = this.rootView;
        if(root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }

        return root;
    }
}
