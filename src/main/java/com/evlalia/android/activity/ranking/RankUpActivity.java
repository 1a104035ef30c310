/*
 * Shows a rank-up screen for one Profile passed in through the launch Intent: name, all-time
 * points, avatar, a stars view once points reach the first threshold, and a progress bar with the
 * points left to the next threshold. Launcher.createIntent writes the Profile, and the activity
 * reads it back through the same accessor, which ProfileArgument builds once. Every getProfile
 * call re-reads the intent, so none may run before onCreate. The close button finishes the
 * activity, and the rating text opens RatingActivity.
 */
package com.evlalia.android.activity.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.Constants;
import com.evlalia.android.activity.ranking.rating.RatingActivity;
import com.evlalia.android.activity.ranking.rating.views.StarsView;
import com.evlalia.android.base.AvatarLoader;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import com.source.bricks.activity.argument.ActivityArgument;

public final class RankUpActivity extends BaseActivity {

    public static final Launcher launcher;
    static final KProperty[] properties;
    private final ActivityArgument profileDelegate;
    private HashMap viewCache;

    static {
        final KProperty[] props = new KProperty[1];
        final MutablePropertyReference1Impl property = new MutablePropertyReference1Impl(RankUpActivity.class, "profile", "getProfile()Lcom/evlalia/android/data/db/model/Profile;", 0);
        Reflection.mutableProperty1(property);
        props[0] = property;
        properties = props;
        launcher = new Launcher();
    }

    public RankUpActivity() {
        super();
        // Only fetches the shared accessor; the intent is not read here, because the activity has
        // no intent yet during construction.
        this.profileDelegate = Launcher.ProfileArgument.instance.getProfileArgument();
    }

    private final Long getAlltimePoints() {
        return this.getProfile().getAlltimeRankingPoints();
    }

    private final Profile getProfile() {
        // Throws IllegalStateException when the intent carries no Profile, so every caller below
        // depends on the Launcher having written one.
        return (Profile) this.profileDelegate.getValue(this, RankUpActivity.properties[0]);
    }

    private final void loadAvatar(final ImageView imageView, final String avatarUrl, final String name, final long userId) {
        // A null view makes this a no-op; the dimension is truncated to whole pixels for the
        // loader.
        if (imageView != null) {
            final int avatarSize = (int) this.getResources().getDimension(R.dimen.users_avatar_big_width);
            // the last three arguments take their defaults (mask 896)
            AvatarLoader.INSTANCE.loadAvatar(this, "post", avatarUrl, imageView, name, userId,
                    avatarSize, null, true, false);
        }
    }

    /**
     * Finds the first threshold above points and fills the points-left text and progress bar from
     * it. Take thresholds of [100, 500, 1000] as an example: 50 points stop at index 0, giving 50
     * percent and 50 left. 300 points stop at index 1 and are measured from 100 to 500, giving 50
     * percent and 200 left. 700 points stop at the last index, and 1200 points pass every
     * threshold; both give 100 percent and 0 left.
     */
    private final void updateStarProgress(final long points) {
        final Collection thresholds = Constants.defaultThresholds;
        final int size = thresholds.size();
        int nextThreshold = 0;
        int index = 0;
        int progress;
        while (true) {
            // Reached when points meet or pass every threshold, or the list is empty; the bar is
            // full and nothing is left.
            if (index >= size) {
                nextThreshold = (int) points;
                progress = 100;
                break;
            }
            final ArrayList<Integer> defaultThresholds = Constants.defaultThresholds;
            if (defaultThresholds.get(index) <= points) {
                index++;
                continue;
            }
            // Preset so that the last-threshold branch, which breaks before computing a percent,
            // keeps a full bar.
            progress = 100;
            final long percent;
            if (index == 0) {
                nextThreshold = defaultThresholds.get(0);
                // Long arithmetic multiplies before dividing, so 50 points against 100 give 5000 /
                // 100 = 50 instead of rounding to 0 first.
                percent = 100 * points / nextThreshold;
            } else {
                if (index == defaultThresholds.size() - 1) {
                    // below the last threshold: shown as full progress with no points left
                    nextThreshold = (int) points;
                    break;
                }
                nextThreshold = defaultThresholds.get(index);
                // Steps back so that index names the previous threshold, the lower end of the
                // current band.
                index--;
                percent = (points - defaultThresholds.get(index)) * 100 / (nextThreshold - defaultThresholds.get(index));
            }
            progress = (int) percent;
            break;
        }
        final TextView textView = (TextView) this.findCachedViewById(ResourceIds.tvPointsLeft);
        textView.setText(String.valueOf(nextThreshold - points));
        final ProgressBar progressBar = (ProgressBar) this.findCachedViewById(ResourceIds.pbStarProgress);
        progressBar.setProgress(progress);
    }

    /**
     * A found view is cached under its boxed id; a null result is stored too but reads back as
     * null, so it is looked up again next time.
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
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_rank_up);
        final TextView textView = (TextView) this.findCachedViewById(ResourceIds.tvUserName);
        textView.setText(this.getProfile().getName());
        final TextView textView2 = (TextView) this.findCachedViewById(ResourceIds.tvTotalPointsCount);
        textView2.setText(String.valueOf(this.getAlltimePoints()));
        final ImageView imageView = (ImageView) this.findCachedViewById(ResourceIds.ivAvatar);
        final String avatarUrl = this.getProfile().getAvatarUrl();
        final String name = this.getProfile().getName();
        this.loadAvatar(imageView, avatarUrl, name, this.getProfile().getId());
        final StarsView starsView = (StarsView) this.findCachedViewById(ResourceIds.starsView);
        final long alltimeRankingPoints = this.getProfile().getAlltimeRankingPoints();
        final ArrayList<Integer> defaultThresholds = Constants.defaultThresholds;
        final int intValue = defaultThresholds.get(0);
        int visibility;
        // 0 is View.VISIBLE and 8 is View.GONE, so the stars view appears only once all-time
        // points reach the first threshold.
        if (alltimeRankingPoints >= intValue) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        starsView.setVisibility(visibility);
        // Visibility is read back from the view, and the stars are set only while it is visible;
        // setStars receives the points as a decimal string.
        final int visibility2 = starsView.getVisibility();
        boolean isVisible = true;
        if (visibility2 != 0) {
            isVisible = false;
        }
        if (isVisible) {
            ((StarsView) this.findCachedViewById(ResourceIds.starsView)).setStars(String.valueOf(this.getAlltimePoints()));
        }
        final Long alltimePoints = this.getAlltimePoints();
        this.updateStarProgress(alltimePoints);
        ((AppCompatButton) this.findCachedViewById(ResourceIds.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                RankUpActivity.this.finish();
            }
        });
        ((TextView) this.findCachedViewById(ResourceIds.tvRating)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final Activity activity = RankUpActivity.this;
                activity.startActivity(RatingActivity.launcher.createIntent(activity));
            }
        });
    }

    public static final class Launcher
    {
        private Launcher() {
        }

        public final Intent createIntent(final Context context, final Profile profile) {
            final Intent intent = new Intent(context, RankUpActivity.class);
            final ActivityArgument<Profile> argument = ProfileArgument.instance.getProfileArgument();
            // Stored under the accessor's name, "arguments.Profile"; a null profile writes no
            // extra, so the started activity's getProfile then throws.
            argument.putExtra(intent, argument.getName(), profile);
            return intent;
        }

        /**
         * Holds the one shared Profile accessor: the delegate is created once, when this class
         * initialises, and getProfileArgument returns that same instance to the Launcher and to
         * each RankUpActivity.
         */
        static final class ProfileArgument
        {
            static final KProperty[] properties;
            public static final ProfileArgument instance;
            private static final ReadOnlyProperty profileArgumentDelegate;

            static {
                // Order matters here: the delegate below needs both properties[0] and instance, so
                // those are set first.
                final KProperty[] props = new KProperty[1];
                final PropertyReference1Impl property = new PropertyReference1Impl(ProfileArgument.class, "Profile", "getProfile()Lcom/source/bricks/activity/argument/ActivityArgument;", 0);
                Reflection.property1(property);
                props[0] = property;
                properties = props;
                instance = new ProfileArgument();
                // A null name derives the key from the property reference named "Profile"; the
                // null defaultName only feeds the error message.
                profileArgumentDelegate = new ArgumentProvider(null, null).provideDelegate(ProfileArgument.instance, ProfileArgument.properties[0]);
            }

            private ProfileArgument() {
            }

            public final ActivityArgument<Profile> getProfileArgument() {
                return (ActivityArgument<Profile>) ProfileArgument.profileArgumentDelegate.getValue(this, ProfileArgument.properties[0]);
            }
        }
    }
}
