/*
 * Shows the leaderboard as tabbed pages in a ViewPager under a toolbar with an up button, opening
 * on the page given by the launch Intent. Launcher.createIntent writes the starting page, and
 * getStartingPage reads it back through the same accessor, which StartingPageArgument builds once;
 * a missing page reads as 0. Opening and closing use slide animations, each creation logs an
 * analytics event, and the info menu item opens RatingActivity.
 */
package com.evlalia.android.activity.ranking.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.ranking.leaderboard.view.LeaderboardPagerAdapter;
import com.evlalia.android.activity.ranking.rating.RatingActivity;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.HashMap;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import com.source.bricks.activity.argument.ActivityArgument;

public final  class LeaderboardActivity extends BaseActivity {

    public static final Launcher launcher;
    static final KProperty[] properties;
    private HashMap viewCache;
    private final ActivityArgument startingPageDelegate;

    public static final class Launcher
    {
        private Launcher() {
        }

        // Kotlin default-argument form: bit 2 of the mask selects the default starting page 0
        public static Intent createIntent$default(final Launcher launcher, final Context context, final int startingPage, final int mask, final Object marker) {
            return launcher.createIntent(context, (mask & 2) != 0 ? 0 : startingPage);
        }

        public final Intent createIntent(final Context context, final int startingPage) {
            final Intent intent = new Intent(context, LeaderboardActivity.class);
            final ActivityArgument<Integer> argument = StartingPageArgument.instance.getArgument();
            final Integer page = startingPage;
            // Integer is Serializable, so the page enters the bundle through putSerializable under
            // "arguments.StartingPage"; createIntent(context, 1) makes getStartingPage return 1.
            argument.putExtra(intent, argument.getName(), page);
            return intent;
        }

        /**
         * Holds the one shared starting-page accessor: it is created when this class initialises
         * and returned unchanged by getArgument, to the Launcher and every LeaderboardActivity
         * alike.
         */
        public static final  class StartingPageArgument
        {
            static final KProperty[] properties;
            public static final StartingPageArgument instance;
            private static final ReadOnlyProperty startingPageArgumentDelegate;

            static {
                // properties and instance are filled before the delegate line, which needs both.
                final KProperty[] props = new KProperty[1];
                final PropertyReference1Impl property = new PropertyReference1Impl(StartingPageArgument.class, "StartingPage", "getStartingPage()Lcom/source/bricks/activity/argument/ActivityArgument;", 0);
                Reflection.property1(property);
                props[0] = property;
                properties = props;
                instance = new StartingPageArgument();
                // The boxed 0 becomes the accessor's default, so intents without the extra open
                // the first page.
                startingPageArgumentDelegate = new ArgumentProvider(null, (Integer) 0).provideDelegate(StartingPageArgument.instance, StartingPageArgument.properties[0]);
            }

            private StartingPageArgument() {
            }

            public final ActivityArgument<Integer> getArgument() {
                return (ActivityArgument<Integer>) StartingPageArgument.startingPageArgumentDelegate.getValue(this, StartingPageArgument.properties[0]);
            }
        }
    }

    static {
        final KProperty[] props = new KProperty[1];
        final PropertyReference1Impl property = new PropertyReference1Impl(LeaderboardActivity.class, "startingPage", "getStartingPage()I", 0);
        Reflection.property1(property);
        props[0] = property;
        properties = props;
        launcher = new Launcher();
    }
    public LeaderboardActivity() {
        super();
        // Only fetches the shared accessor; the intent is read later, in getStartingPage.
        this.startingPageDelegate = Launcher.StartingPageArgument.instance.getArgument();
    }

    private final int getStartingPage() {
        // The default 0 is also an Integer, so the Number cast holds on both paths.
        return ((Number) this.startingPageDelegate.getValue(this, LeaderboardActivity.properties[0])).intValue();
    }

    private final boolean openRating() {
        this.startActivity(RatingActivity.launcher.createIntent(this));
        // Returning true marks the menu item as handled.
        return true;
    }

    private final void setupViews() {
        this.setSupportActionBar((Toolbar) this.findCachedViewById(ResourceIds.toolbar));
        final ActionBar supportActionBar = this.getSupportActionBar();
        // Without an action bar, the title and up button are skipped, but the pager is still set
        // up.
        if (supportActionBar != null) {
            supportActionBar.setElevation(0.0f);
            this.showToolbarTitleRes(R.string.leaderboard_title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
        final ViewPager viewPager = (ViewPager) this.findCachedViewById(ResourceIds.viewPager);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        final Context context = viewPager.getContext();
        viewPager.setAdapter(new LeaderboardPagerAdapter(supportFragmentManager, context));
        // Must follow setAdapter, because ViewPager ignores a current item while it has no
        // adapter; the tab binding after it also reads the pager's adapter.
        viewPager.setCurrentItem(this.getStartingPage());
        ((TabLayout) this.findCachedViewById(ResourceIds.tabLayout)).setupWithViewPager((ViewPager) this.findCachedViewById(ResourceIds.viewPager));
    }

    /**
     * A found view is cached by its boxed id; a null result reads back as null, so it is looked up
     * again next time. Lookups are valid only after setContentView.
     */
    public View findCachedViewById(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void finish() {
        super.finish();
        // Must come right after finish so that the exit uses these slides, mirroring the ones set
        // in onCreate.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_leaderboard);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        this.setupViews();
        // Logged on every onCreate, including recreation after a configuration change.
        AnalyticsTracker.trackEvent("Visit Leaderboard");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.leaderboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        boolean handled;
        // Any item other than miLeaderboardInfo goes to the base class.
        if (itemId != R.id.miLeaderboardInfo) {
            handled = super.onOptionsItemSelected(menuItem);
        }
        else {
            handled = this.openRating();
        }
        return handled;
    }
}
