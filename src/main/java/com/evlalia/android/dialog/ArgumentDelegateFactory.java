package com.evlalia.android.dialog;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import kotlin.v.d.l;
import kotlin.z.j_2;

/**
 * Builds an ArgumentDelegate that stores an Integer in a fragment's arguments.
 */
public final class ArgumentDelegateFactory implements f.g.a.f.a.b<Integer> {
    final String key;
    final String argumentName;

    public ArgumentDelegateFactory(String str, String str2) {
        this.key = str;
        this.argumentName = str2;
    }

    @Override // f.g.a.f.a.b
    public FragmentStoredProperty<Integer> a(Fragment ref, j_2<?> prop) {
        String str;
        l.f(ref, "ref");
        l.f(prop, "prop");
        // Example: with a null key and property "savedLayoutId", the key becomes
        // "arguments.savedLayoutId".
        String str2 = this.key;
        if (str2 != null) {
            str = str2;
        } else {
            // Without an explicit key the property name is used
            str = "arguments." + prop.getName();
        }
        return new ArgumentDelegate(str, this);
    }
}
