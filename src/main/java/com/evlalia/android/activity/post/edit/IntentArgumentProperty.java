/*
 * Reads and writes one Post under a fixed key inside the arguments bundle that IntentArguments
 * keeps on an Intent. The Activity overloads work on the activity's current intent, and the Object
 * overloads cast the owner to Activity and call them. getExtra yields null for a missing or
 * non-Post value, and getValue turns that into an IllegalStateException. A Post must therefore
 * already be stored under this key, for example by putExtra when the launching intent is built.
 */
package com.evlalia.android.activity.post.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evlalia.android.data.db.model.Post;


import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import com.source.bricks.activity.argument.IntentArguments;
import com.source.bricks.activity.argument.ActivityArgument;

public final class IntentArgumentProperty implements ActivityArgument {
    final String argumentKey;

    final ArgumentDelegateProvider provider;

    private final String argumentName;

    public IntentArgumentProperty(String key, ArgumentDelegateProvider provider) {
        this.argumentKey = key;
        this.provider = provider;
        this.argumentName = key;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return getValue((Activity) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Activity) thisRef, property, value);
    }

    @Override
    public Post getExtra(Intent intent, String str) {
        Object localObject = IntentArguments.getArgumentsBundle(intent).get(str);
        // A value stored under the key that is not a Post is treated the same as no value.
        Post localPost = (Post) (localObject instanceof Post ? localObject : null);
        return localPost;
    }

    @Override
    public void putExtra(Intent intent, String key, Object property) {
        Bundle localBundle = IntentArguments.getArgumentsBundle(intent);

        // A null value stores nothing. Serializable is tested first, so a value that is both
        // Serializable and Parcelable is stored as Serializable; any other type throws.
        if (property != null) {
            if (property instanceof Serializable) {
                localBundle.putSerializable(key, (Serializable) property);
            } else {
                if (!(property instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + property);
                }
                localBundle.putParcelable(key, (Parcelable) property);

            }
        }
        // The bundle is written back to the intent on every call, including when the value was
        // null.
        IntentArguments.putArgumentsBundle(intent, localBundle);
    }

    public Object getValue(Activity thisRef, KProperty property) {
        Intent localIntent = thisRef.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(localIntent, "thisRef.intent");
        Object localObject = getExtra(localIntent, this.argumentKey);
        Post localPost = (Post) localObject;
        if (localPost == null) {
            throw new IllegalStateException("argument " + this.provider.defaultName + " cannot be null");
        }
        return localPost;
    }

    public void setValue(Activity activity, KProperty prop, Object property) {
        Intent localIntent = activity.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(localIntent, "thisRef.intent");
        // Writes into the activity's current intent, so later reads on the same activity see the
        // new Post.
        putExtra(localIntent, this.argumentKey, property);
    }

    @Override
    public String getName() {
        return this.argumentName;
    }
}
