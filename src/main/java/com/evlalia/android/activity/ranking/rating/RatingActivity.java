/*
 * Builds the user rank screen: it inflates its layout, installs the layout's toolbar as the action
 * bar and gives it a close icon as the up button. The nested launcher builds the intent that opens
 * the screen.
 */
package com.evlalia.android.activity.ranking.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.BaseActivity;

import java.util.HashMap;

/**
 * Screen showing the user rank. launcher.createIntent adds no extras, so this screen reads
 * nothing from its intent.
 */
public final class RatingActivity extends BaseActivity {
    /**
     * A single shared launcher, so callers build the intent without holding an activity instance.
     */
    public static final RatingActivity.Companion launcher = new RatingActivity.Companion();
   /**
    * Created lazily on the first lookup and keyed by view id.
    */
   private HashMap<Integer, View> viewCache;

    public static final class Companion {

        public final Intent createIntent(Context context) {
            Intent intent = new Intent(context, RatingActivity.class);
            return intent;
        }

        private Companion() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_rank);
        // Must run after setContentView, otherwise findViewById has no layout to search.
        this.setSupportActionBar((Toolbar) this.findCachedViewById(ResourceIds.toolbar));
        ActionBar supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null) {
            // The title goes through setToolbarTitle, and the action bar's own title is switched
            // off below so the same text is not shown twice.
            this.setToolbarTitle(this.getResources().getString(R.string.user_rank_title));
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_grey);
        }

    }


    /**
     * Returns the cached view for an id, or looks it up and stores it. A lookup that found nothing
     * stores null, and get() then misses again, so that id is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
