/*
 * Base for dialog fragments whose content comes from a LayoutViewFactory supplied by the subclass.
 * onCreateView uses that layout to inflate the view. Once the view exists, onViewCreated hands the
 * same layout object to the subclass's binder, which wires up listeners. Every dialog can be
 * cancelled with back and with a touch outside it, and the view cache is cleared when the view is
 * destroyed.
 */
package com.evlalia.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.base.LayoutViewFactory;
import com.evlalia.android.base.ViewFactoryConsumer;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialogFragment<LayoutType extends LayoutViewFactory<? extends View>> extends androidx.fragment.app.DialogFragment {
    private final String className;
    private HashMap viewCache;

    public BaseDialogFragment() {
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        this.className = simpleName;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog i2 = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(i2, "super.onCreateDialog(savedInstanceState)");
        // Both flags are set for every subclass; a dialog that must not be dismissed this way has
        // to override onCreateDialog.
        i2.setCancelable(true);
        i2.setCanceledOnTouchOutside(true);
        return i2;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, so the window frame is dropped and the
        // OneShotPopup theme styles the window; setStyle has to run here in onCreate, before the
        // dialog is built.
        setStyle(2, R.style.OneShotPopup);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attach is false because the fragment framework adds the returned view to its container
        // itself.
        return getLayout().inflate(inflater, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Binding runs only after inflation, so the binder can look up child views through
        // getView().
        getBinder().acceptFactory(getLayout());
    }

    public abstract ViewFactoryConsumer<? super LayoutType> getBinder();

    public String getClassName() {
        return this.className;
    }

    public abstract LayoutType getLayout();
}
