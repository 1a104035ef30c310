/*
 * Marks a view as spanning every column of a StaggeredGridLayoutManager, or clears that mark. If
 * the layout params are null or of another type, the instanceof test fails and nothing changes.
 */
package com.evlalia.android.process;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class FullSpanViewKt {

    public static final void setFullSpan(View $this$setFullSpan, boolean fullSpan) {
        Intrinsics.checkNotNullParameter($this$setFullSpan, "$this$setFullSpan");
        ViewGroup.LayoutParams lp = $this$setFullSpan.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams)
            ((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(fullSpan);
    }
}
