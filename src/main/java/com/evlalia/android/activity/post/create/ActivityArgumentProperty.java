package com.evlalia.android.activity.post.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentExtrasKt;

import java.io.Serializable;

import kotlin.reflect.KProperty;

/**
 * Keeps a CreatorType in the activity's intent extras under argumentName. The value lives with
 * each intent rather than in this object, which is shared by all activities.
 */
public final class ActivityArgumentProperty implements ActivityArgument<CreatorType> {
    final String argumentName;
    final ArgumentDelegateProvider provider;
    private final String name;

    public ActivityArgumentProperty(String argumentName, ArgumentDelegateProvider provider) {
        this.argumentName = argumentName;
        this.provider = provider;
        this.name = argumentName;
    }

    @Override
    public CreatorType getValue(Activity thisRef, KProperty<?> property) {
        Intent intent = thisRef.getIntent();
        Bundle extras = IntentExtrasKt.getOrCreateExtras$default(intent, null, 2, null);
        Object extra = extras.get(this.argumentName);
        CreatorType creatorType = extra instanceof CreatorType ? (CreatorType) extra : null;
        return creatorType == null ? (CreatorType) this.provider.defaultValue : creatorType;
    }

    @Override
    public void setValue(Activity thisRef, KProperty<?> property, CreatorType value) {
        Intent intent = thisRef.getIntent();
        String key = this.argumentName;
        Bundle extras = IntentExtrasKt.getOrCreateExtras$default(intent, null, 2, null);
        Object data = value;
        if (data != null) {
            // CreatorType is an enum, so this Serializable branch is the one taken.
            if (data instanceof Serializable) {
                extras.putSerializable(key, (Serializable) data);
            } else if (data instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) data);
            } else {
                throw new IllegalArgumentException("cannot serialize unknown type of data: " + data);
            }
        }

        IntentExtrasKt.setExtras$default(intent, extras, null, 4, null);
    }

    @Override
    public CreatorType getFromIntent(Intent intent, String key) {
        Bundle extras = IntentExtrasKt.getOrCreateExtras$default(intent, null, 2, null);
        Object extra = extras.get(key);
        return extra instanceof CreatorType ? (CreatorType) extra : null;
    }

    @Override
    public void putIntoIntent(Intent intent, String key, CreatorType value) {
        Bundle extras = IntentExtrasKt.getOrCreateExtras$default(intent, null, 2, null);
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

        IntentExtrasKt.setExtras$default(intent, extras, null, 4, null);
    }

    @Override
    public String getName() {
        return this.name;
    }
}
