/*
 * Stores and reads an Integer argument in the arguments bundle of an Intent under one fixed key.
 * getName returns that key, so the Launcher's writes and the activity's reads use the same key.
 * Unlike the Profile accessor, a read never fails: a missing or non-Integer extra yields the
 * provider's default value. Writes accept any Serializable or Parcelable value.
 */
package com.evlalia.android.activity.ranking.leaderboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;


import java.io.Serializable;
import kotlin.reflect.KProperty;
import com.source.bricks.activity.argument.IntentArguments;
import com.source.bricks.activity.argument.ActivityArgument;


public final class ArgumentAccessor implements ActivityArgument
{
    final String argumentKey;
    /**
     * Supplies defaultValue when the extra is absent.
     */
    final ArgumentProvider provider;

    private final String argumentName;

    public ArgumentAccessor(final String argumentKey, final ArgumentProvider provider) {
        this.argumentKey = argumentKey;
        this.provider = provider;
        this.argumentName = argumentKey;
    }

    /**
     * thisRef must be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public Object getValue(final Object thisRef, final KProperty property) {
        return getValue((Activity) thisRef, property);
    }

    @Override
    public void setValue(final Object thisRef, final KProperty property, final Object value) {
        setValue((Activity) thisRef, property, value);
    }

    @Override
    public Object getExtra(final Intent intent, final String key) {
        final Object value = IntentArguments.getArgumentsBundle(intent).get(key);
        // A value of another type reads as null here, not as an error.
        return (Integer) (value instanceof Integer ? value : null);
    }

    @Override
    public void putExtra(final Intent intent, final String key, final Object value) {
        final Bundle bundle = IntentArguments.getArgumentsBundle(intent);
        // Serializable is checked first, so an Integer goes through putSerializable; a null value
        // writes nothing, but the bundle is still put back.
        if (value != null) {
            if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            }
            else {
                if (!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }
                bundle.putParcelable(key, (Parcelable) value);
            }
        }
        IntentArguments.putArgumentsBundle(intent, bundle);
    }

    public Object getValue(final Activity activity, final KProperty property) {
        final Intent intent = activity.getIntent();
        final String argumentKey = this.argumentKey;
        final Object value = IntentArguments.getArgumentsBundle(intent).get(argumentKey);
        final Object page = (Integer) (value instanceof Integer ? value : null);
        // With the provider built as (null, 0), an intent without the extra gives page 0.
        return page == null ? this.provider.defaultValue : page;
    }

    /**
     * Follows the same rules as putExtra, but on the activity's own intent under the fixed key;
     * the property argument is not used.
     */
    public void setValue(final Activity activity, final KProperty property, final Object value) {
        final Intent intent = activity.getIntent();
        final String argumentKey = this.argumentKey;
        final Bundle bundle = IntentArguments.getArgumentsBundle(intent);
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
        IntentArguments.putArgumentsBundle(intent, bundle);
    }

    @Override
    public String getName() {
        return this.argumentName;
    }
}
