package com.evlalia.android.activity.user.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalia.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class ViewVisibilityHelper {

    public static final ViewVisibilityHelper INSTANCE = new ViewVisibilityHelper();

    private ViewVisibilityHelper() {
    }

    /**
     * With a null layout nothing is hidden, not even the extra views.
     */
    public static final void hideViews(LinearLayout linearLayout, View... views) {
        Intrinsics.checkNotNullParameter(views, "views");
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The layout must contain a TextView with id tvErrorMessage. A null
     * layout skips both the message and the extra views.
     */
    public static final void showErrorMessage(int messageRes, LinearLayout linearLayout, View... views) {
        Intrinsics.checkNotNullParameter(views, "views");
        if (linearLayout != null) {
            ((TextView) linearLayout.findViewById(R.id.tvErrorMessage)).setText(messageRes);
            linearLayout.setVisibility(View.VISIBLE);
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
