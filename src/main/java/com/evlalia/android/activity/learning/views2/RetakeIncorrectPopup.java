/*
 * Inflates the popup offering to retake incorrectly answered questions, storing the inflated view
 * in root. createView verifies the context and delegates to the shared LayoutViewFactory helper
 * with this factory, and inflate does the inflation and keeps the result. Calling getRoot before
 * inflate throws UninitializedPropertyAccessException.
 */
package com.evlalia.android.activity.learning.views2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;

import kotlin.jvm.internal.Intrinsics;

public final class RetakeIncorrectPopup implements LayoutViewFactory<View> {
    public View root;

    @Override
    public View createView(Context ctx, ViewGroup parent, boolean attach) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return LayoutViewFactory.ViewInflaterHelper.createView(this, ctx, parent, attach);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.item_v2_standalone_popup_retake_incorrect_questions, parent, attach);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…uestions, parent, attach)");
        this.root = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // If attach is true, the returned and stored view is the parent itself, since that is what
        // LayoutInflater.inflate returns when it attaches.
        return inflate;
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
