/*
 * Shows the e-mail verification screen: a toolbar with the app logo and an Up button above
 * VerifyEmailFragment. Other screens start it through Companion.createIntent, and pressing Up
 * finishes it, returning to whatever started it.
 */
package com.evlalia.android.activity.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.user.register.fragments.VerifyEmailFragment;
import com.evlalia.android.base.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VerifyEmailActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, VerifyEmailActivity.class);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_verify_email);
        // Found through the view cache by ResourceIds.toolbar; the cast throws ClassCastException
        // if that view is not a Toolbar.
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // The logo and the Up button are set up only when an action bar exists after
        // setSupportActionBar.
        if (supportActionBar != null) {
            showToolbarLogo(R.drawable.ic_logo);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
        // Only on first creation: after recreation the fragment manager restores
        // VerifyEmailFragment itself, and adding it again would stack a second copy.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragmentContainer, new VerifyEmailFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Up finishes this activity instead of navigating to a parent; every other item goes to
        // the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Ids are boxed as Integer keys; a missing view is searched again on each call, because a
     * stored null reads as a miss.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
