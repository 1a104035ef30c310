package com.evlalia.android.activity.learning.views2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;

import kotlin.v.d.l;

/**
 * Inflates the unlock-all-premium popup layout and keeps the inflated view in root.
 */
public final class UnlockPremiumPopup implements LayoutViewFactory<View> {
    public View root;

    @Override
    public View createView(Context ctx, ViewGroup parent, boolean attach) {
        l.e(ctx, "ctx");
        return LayoutViewFactory.DefaultImpls.createView(this, ctx, parent, attach);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        l.e(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.item_v2_standalone_popup_unlock_all_premium, parent, attach);
        l.d(inflate, "inflater.inflate(R.layou…_premium, parent, attach)");
        // Root is stored before returning, so getRoot works only after inflate has run.
        this.root = inflate;
        if (inflate == null) {
            l.t("root");
            throw null;
        }
        return inflate;
    }

    /**
     * Before inflate, root is null and this ends in throw null.
     */
    public final View getRoot() {
        View view = this.root;
        if (view != null) {
            return view;
        }
        l.t("root");
        throw null;
    }
}
