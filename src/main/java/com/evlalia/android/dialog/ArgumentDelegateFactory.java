/*
 * Creates one ArgumentDelegate per delegated property and settles that property's Bundle key when
 * the delegate is provided.
 */
package com.evlalia.android.dialog;

import androidx.fragment.app.Fragment;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ArgumentDelegateFactory implements ArgumentDelegateProvider<Integer> {
    /**
     * May be null, in which case provideDelegate derives the key from the property.
     */
    final String key;
    final String argumentName;

    public ArgumentDelegateFactory(String str, String str2) {
        this.key = str;
        this.argumentName = str2;
    }

    @Override // com.bricks.android.fragment.args.ArgumentDelegateProvider
    public FragmentStoredProperty<Integer> provideDelegate(Fragment ref, KProperty<?> prop) {
        String str;
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        String str2 = this.key;
        // ConfirmDialogFragment passes a null key for its savedLayoutId property, which gives the
        // key "arguments.savedLayoutId".
        if (str2 != null) {
            str = str2;
        } else {
            // Without an explicit key the property name is used
            str = "arguments." + prop.getName();
        }
        // The factory passes itself so the delegate can read argumentName for its error message.
        return new ArgumentDelegate(str, this);
    }
}
