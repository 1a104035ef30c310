/*
 * Stores and reads a PostType launch argument in an intent's arguments bundle, keyed by one fixed
 * argument name. getValue and setValue work on an activity's current intent. getExtra and putExtra
 * take any intent and key, so a caller can fill an intent before the activity exists. Reads fall
 * back to the provider's default when the key is absent or holds another type. Writing null leaves
 * whatever is already stored under the key.
 */
package com.evlalia.android.activity.post.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentArguments;

import java.io.Serializable;

import kotlin.reflect.KProperty;

/**
 * Keeps a PostType in the activity's intent extras under argumentName. The value lives with
 * each intent rather than in this object, which is shared by all activities.
 */
public final class ActivityArgumentProperty implements ActivityArgument<PostType> {
    /**
     * Bundle key used by getValue and setValue; getName returns the same string, so callers of
     * putExtra can pass the matching key.
     */
    final String argumentName;
    /**
     * Source of the default that getValue returns when no PostType is stored; only its
     * defaultValue is read.
     */
    final ArgumentDelegateProvider provider;
    private final String name;

    public ActivityArgumentProperty(String argumentName, ArgumentDelegateProvider provider) {
        this.argumentName = argumentName;
        this.provider = provider;
        this.name = argumentName;
    }

    @Override
    public PostType getValue(Activity thisRef, KProperty<?> property) {
        Intent intent = thisRef.getIntent();
        Bundle extras = IntentArguments.getArgumentsBundle(intent);
        Object extra = extras.get(this.argumentName);
        PostType creatorType = extra instanceof PostType ? (PostType) extra : null;
        // Example: an intent with no extra under the key, or one holding a String, yields the
        // provider default, which is DISCUSSION for the creator activity's argument.
        return creatorType == null ? (PostType) this.provider.defaultValue : creatorType;
    }

    @Override
    public void setValue(Activity thisRef, KProperty<?> property, PostType value) {
        Intent intent = thisRef.getIntent();
        String key = this.argumentName;
        Bundle extras = IntentArguments.getArgumentsBundle(intent);
        Object data = value;
        // A null value puts nothing, so a value stored earlier under the key stays in place.
        if (data != null) {
            // PostType is an enum, so this Serializable branch is the one taken.
            if (data instanceof Serializable) {
                extras.putSerializable(key, (Serializable) data);
            } else if (data instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) data);
            } else {
                throw new IllegalArgumentException("cannot serialize unknown type of data: " + data);
            }
        }

        // The bundle is put back onto the intent on every call, even when nothing was added.
        IntentArguments.putArgumentsBundle(intent, extras);
    }

    @Override
    public PostType getExtra(Intent intent, String key) {
        Bundle extras = IntentArguments.getArgumentsBundle(intent);
        Object extra = extras.get(key);
        // Unlike getValue, no default is applied here: a missing or non-PostType extra gives null.
        return extra instanceof PostType ? (PostType) extra : null;
    }

    @Override
    public void putExtra(Intent intent, String key, PostType value) {
        Bundle extras = IntentArguments.getArgumentsBundle(intent);
        Object data = value;
        if (data != null) {
            if (data instanceof Serializable) {
                extras.putSerializable(key, (Serializable) data);
            } else if (data instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) data);
            } else {
                throw new IllegalArgumentException("cannot serialize unknown type of data: " + data);
            }
        }

        IntentArguments.putArgumentsBundle(intent, extras);
    }

    @Override
    public String getName() {
        return this.name;
    }
}
