/*
 * Watches a RecyclerView's scroll events and switches a given view's elevation between a fixed
 * dimension and the value it had when the listener was built. canScrollVertically(-1) is the test
 * for being away from the top. The view's own elevation is the only state, so any other code that
 * changes it affects the next decision.
 */
package com.evlalia.android.activity.welcome;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Raises the top bar while the list is scrolled away from its top and restores
 * the original elevation once it is back at the top.
 */
public final class TopBarScrollListener extends RecyclerView.OnScrollListener {

    private final View topView;
    private final float initialElevation;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        // True when content sits above the viewport, meaning the list is scrolled away from its
        // top.
        boolean canScrollUp = recyclerView.canScrollVertically(-1);
        // Any non-zero elevation counts as raised, including a non-zero initial value, which then
        // is never replaced by size_normal.
        boolean isElevated = (ViewCompat.getElevation(this.topView) != 0.0f);
        // Raising only when currently flat avoids setting the same elevation on every scroll
        // event.
        if (!isElevated && canScrollUp) {
            View view = this.topView;
            Context context = recyclerView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
            ViewCompat.setElevation(view, context.getResources().getDimension(R.dimen.size_normal));
        } else if (!canScrollUp && isElevated) {
            ViewCompat.setElevation(this.topView, this.initialElevation);
        }
    }

    public TopBarScrollListener(View topView) {
        super();
        Intrinsics.checkNotNullParameter(topView, "topView");
        this.topView = topView;
        // Captured at construction, so a caller that changes the elevation later is not reflected
        // in the restore value.
        this.initialElevation = ViewCompat.getElevation(topView);
    }
}
