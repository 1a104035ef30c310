/*
 * Shows a dialog whose layout resource id is stored in the fragment arguments and whose btConfirm
 * view, if present, closes it. Factory.create builds the fragment and writes the id through the
 * savedLayoutId property delegate. The layout object reads the id back when it inflates, so a
 * fragment made with only the no-argument constructor fails at inflation with
 * IllegalStateException. After inflation, the binder attaches the click listener to the inflated
 * view.
 */
package com.evlalia.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.util.HashMap;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class ConfirmDialogFragment extends BaseDialogFragment<LayoutViewFactory<View>> {
    /**
     * Holds the property reference for savedLayoutId; the static block fills it before any
     * instance exists, which the savedLayoutIdDelegate field initializer depends on.
     */
    static final KProperty[] properties;
    public static final Factory factory;
    private HashMap viewCache36;
    /**
     * The null key makes the Bundle key "arguments.savedLayoutId", derived from the name in
     * properties[0].
     */
    private final FragmentStoredProperty savedLayoutIdDelegate = new ArgumentDelegateFactory(null, null).provideDelegate(this, properties[0]);
    private final LayoutViewFactory<View> layout = new LayoutViewFactory<View>() {
        @Override // com.evlalia.android.base.LayoutViewFactory
        public View createView(Context ctx, ViewGroup group, boolean attach) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            return LayoutViewFactory.ViewInflaterHelper.createView(this, ctx, group, attach);
        }

        @Override // com.evlalia.android.base.LayoutViewFactory
        public View inflate(LayoutInflater inflater, ViewGroup group, boolean attach) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            // The layout id is read from the arguments on each inflate, so a recreated fragment
            // inflates the same layout as long as its arguments Bundle is kept.
            View view = inflater.inflate(ConfirmDialogFragment.readSavedLayoutId(ConfirmDialogFragment.this), group, attach);
            Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(savedLayoutId, parent, attach)");
            return view;
        }
    };
    private final ViewFactoryConsumer<? super LayoutViewFactory<View>> binder = new ViewFactoryConsumer<LayoutViewFactory<View>>() {
        @Override // com.evlalia.android.base.ViewFactoryConsumer
        public void acceptFactory(LayoutViewFactory<View> bindTarget) {
            Intrinsics.checkNotNullParameter(bindTarget, "$this$bind");
            View view = ConfirmDialogFragment.this.getView();
            // If there is no view or no btConfirm, no confirm listener is set; the dialog can
            // still be closed with back or an outside touch, as configured in the base class.
            if (view != null) {
                View view2 = view.findViewById(R.id.btConfirm);
                if (view2 != null) {
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view3) {
                            // dismissAllowingStateLoss still works after the fragment state has
                            // been saved, where dismiss would throw.
                            ConfirmDialogFragment.this.dismissAllowingStateLoss();
                        }
                    });
                }
            }
        }
    };

    static {
        KProperty[] propertyArray = new KProperty[1];
        MutablePropertyReference1Impl savedLayoutIdProperty = new MutablePropertyReference1Impl(ConfirmDialogFragment.class, "savedLayoutId", "getSavedLayoutId()I", 0);
        Reflection.mutableProperty1(savedLayoutIdProperty);
        propertyArray[0] = savedLayoutIdProperty;
        properties = propertyArray;
        // The marker argument is null; it only selects the public constructor.
        factory = new Factory(null);
    }

    @Override // com.evlalia.android.dialog.BaseDialogFragment
    public void clearViewCache() {
        HashMap map = this.viewCache36;
        if (map != null) {
            map.clear();
        }
    }

    private final int getSavedLayoutId() {
        // The delegate returns an Integer, which is cast to Number and unboxed; a missing value
        // throws inside getValue before the cast.
        return ((Number) this.savedLayoutIdDelegate.getValue(this, properties[0])).intValue();
    }

    private final void setSavedLayoutId(int i2) {
        this.savedLayoutIdDelegate.setValue(this, properties[0], Integer.valueOf(i2));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // super.onDestroyView already calls clearViewCache, which dispatches to the override
        // above, so the map is cleared twice; clearing a null or empty map has no effect.
        super.onDestroyView();
        clearViewCache();
    }

    @Override // com.evlalia.android.dialog.BaseDialogFragment
    public ViewFactoryConsumer<? super LayoutViewFactory<View>> getBinder() {
        return this.binder;
    }

    @Override // com.evlalia.android.dialog.BaseDialogFragment
    public LayoutViewFactory<View> getLayout() {
        return this.layout;
    }

    public static final int readSavedLayoutId(ConfirmDialogFragment confirmDialogFragment) {
        return confirmDialogFragment.getSavedLayoutId();
    }

    public static final void writeSavedLayoutId(ConfirmDialogFragment confirmDialogFragment, int i2) {
        confirmDialogFragment.setSavedLayoutId(i2);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The id is written right after construction, so it is in the arguments before the
         * fragment is shown, which is when inflation reads it.
         */
        public final BaseDialogFragment<LayoutViewFactory<View>> create(int savedLayoutId) {
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            ConfirmDialogFragment.writeSavedLayoutId(confirmDialogFragment, savedLayoutId);
            return confirmDialogFragment;
        }
    }
}
