/*
 * Shows a premium welcome screen with one start button. A tap enables a Trigger backed by a
 * boolean stored property in a store named "triggers", keyed by WelcomeMarker's class name. It
 * then opens HomeActivity and finishes this screen. The view cache and intent factory work like
 * those in FlashcardWelcomeActivity.
 */
package com.evlalia.android.activity.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.libs.bricks.BooleanStoredProperty;
import com.evlalia.android.libs.bricks.SharedPreferencesStore;
import com.evlalia.android.libs.bricks.Trigger;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumWelcomeActivity extends BaseActivity {

    /**
     * Single factory instance; callers use it to build the launch intent.
     */
    public static final PremiumWelcomeIntentFactory Companion = new PremiumWelcomeIntentFactory(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_welcome);

        ((Button) findCachedViewById(ResourceIds.startButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PremiumWelcomeActivity activity = PremiumWelcomeActivity.this;
                // The key is WelcomeMarker's fully qualified class name, so renaming or moving
                // that class changes the key.
                String key = WelcomeMarker.class.getName();
                Intrinsics.checkNotNullExpressionValue(key, "T::class.java.name");
                // A store named "triggers" is created on each tap and used for the boolean
                // property below.
                SharedPreferencesStore store = SharedPreferencesStore.Companion.create(activity, "triggers");
                BooleanStoredProperty mTrigger = new BooleanStoredProperty(activity, key, store);
                // The trigger is enabled before HomeActivity starts, so the flag is already set
                // when the home screen runs.
                new Trigger(mTrigger).enable();
                Context context = PremiumWelcomeActivity.this;
                // The second argument to createIntent is passed as null.
                context.startActivity(HomeActivity.launcher.createIntent(context, null));
                // Finishing removes this screen from the back stack, so Back from HomeActivity
                // does not return here.
                PremiumWelcomeActivity.this.finish();
            }

        });
    }

    public static final class PremiumWelcomeIntentFactory {

        private PremiumWelcomeIntentFactory() {
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, PremiumWelcomeActivity.class);
        }

        public PremiumWelcomeIntentFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    private HashMap viewCache;

    /**
     * Caches each view by id after the first findViewById; a null result is stored but looked up
     * again on every call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
