/*
 * Dialog with no tracking. Its binder makes the image idLowG and the text idLowJ both call
 * dismiss(), so either tap has the same effect. The layout object is created once in the
 * constructor and returned by getLayout, and getClassName returns the simple class name stored as
 * the tag.
 */
package com.evlalia.android.activity.learning.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.views2.GainedFirstPointsView;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.dialog.BaseDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GainedFirstPointsPopup
extends BaseDialogFragment<GainedFirstPointsView> {
    private final ViewFactoryConsumer<GainedFirstPointsView> binder;
    private final GainedFirstPointsView model;
    private final String tag;
    /**
     * View cache map that stays null until created; onDestroyView clears it once the view
     * hierarchy is gone.
     */
    private HashMap viewCache11;

    public GainedFirstPointsPopup() {
        String simpleName = GainedFirstPointsPopup.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "GainedFirstPointsPopup::class.java.simpleName");
        this.tag = simpleName;
        this.model = new GainedFirstPointsView();
        // acceptFactory looks both views up under the layout's root and only attaches listeners;
        // dismissal is the only state change made here.
        this.binder = new ViewFactoryConsumer<GainedFirstPointsView>(){

            @Override
            public void acceptFactory(GainedFirstPointsView gainedFirstPointsView) {
                Intrinsics.checkNotNullParameter((Object)gainedFirstPointsView, "$this$bind");
                ((ImageView)gainedFirstPointsView.getRoot().findViewById(ResourceIds.idLowG)).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public final void onClick(View view) {
                        GainedFirstPointsPopup.this.dismiss();
                    }
                });
                ((TextView)gainedFirstPointsView.getRoot().findViewById(ResourceIds.idLowJ)).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public final void onClick(View view) {
                        GainedFirstPointsPopup.this.dismiss();
                    }
                });
            }
        };
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache11;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public ViewFactoryConsumer<GainedFirstPointsView> getBinder() {
        return this.binder;
    }

    @Override
    public String getClassName() {
        return this.tag;
    }

    @Override
    public GainedFirstPointsView getLayout() {
        return this.model;
    }
}
