package com.evlalia.android.activity.ranking.leaderboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import f.g.a.a.a.a;
import f.g.a.a.a.b;

import java.io.Serializable;
import kotlin.reflect.KProperty;


/**
 * Reads and writes one Integer extra under a key fixed at construction; the property argument is
 * unused.
 */
public final class ArgumentAccessor implements a
{
    final String argumentKey;
    final ArgumentProvider provider;

    private final String argumentName;

    public ArgumentAccessor(final String argumentKey, final ArgumentProvider provider) {
        this.argumentKey = argumentKey;
        this.provider = provider;
        // getName returns the same key that createIntent writes under.
        this.argumentName = argumentKey;
    }

    @Override
    public Object a(final Object thisRef, final KProperty property) {
        // The receiver must be an Activity, otherwise ClassCastException.
        return getValue((Activity) thisRef, property);
    }

    @Override
    public void b(final Object thisRef, final KProperty property, final Object value) {
        setValue((Activity) thisRef, property, value);
    }

    @Override
    public Object c(final Intent intent, final String key) {
        final Object value = b.b(intent, null, 2, null).get(key);
        // Returns null rather than the default, unlike getValue.
        return (Integer) (value instanceof Integer ? value : null);
    }

    @Override
    public void d(final Intent intent, final String key, final Object value) {
        final Bundle bundle = b.b(intent, null, 2, null);
        if (value != null) {
            // Integer is Serializable, so pages take this branch. A null value is skipped, but the
            // bundle is still passed on.
            if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            }
            else {
                if (!(value instanceof Parcelable)) {
                    // Any other type is rejected with IllegalArgumentException.
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }
                bundle.putParcelable(key, (Parcelable) value);
            }
        }
        b.d(intent, bundle, null, 4, null);
    }

    public Object getValue(final Activity activity, final KProperty property) {
        final Intent intent = activity.getIntent();
        final String argumentKey = this.argumentKey;
        final Object value = b.b(intent, null, 2, null).get(argumentKey);
        final Object page = (Integer) (value instanceof Integer ? value : null);
        // A missing or non-Integer extra falls back to the provider default; nothing throws here.
        return page == null ? this.provider.defaultValue : page;
    }

    public void setValue(final Activity activity, final KProperty property, final Object value) {
        final Intent intent = activity.getIntent();
        final String argumentKey = this.argumentKey;
        final Bundle bundle = b.b(intent, null, 2, null);
        if (value != null) {
            if (value instanceof Serializable) {
                bundle.putSerializable(argumentKey, (Serializable) value);
            }
            else {
                if (!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }
                bundle.putParcelable(argumentKey, (Parcelable) value);
            }
        }
        b.d(intent, bundle, null, 4, null);
    }

    @Override
    public String getName() {
        return this.argumentName;
    }
}
