/*
 * Shows a user's profile screen: it reads a profile id from the launching intent, loads that
 * profile through a UserViewModel, and fills the toolbar, stats, bio and an embedded posts
 * fragment. Each onResume calls loadProfile. A successful result goes to bindProfile, which
 * renders the fields. It then shows either a points-progress panel, when the logged-in user's id
 * equals the profile id, or a follow button, and finally requests the follower count. The id is
 * read and written through one static ActivityArgument from ProfileIdHolder, so createIntent and
 * getProfileId share the same extras key and the -1 default.
 */
package com.evlalia.android.activity.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.Constants;
import com.evlalia.android.R;
import com.evlalia.android.activity.post.view.list.posts.ProfilePostsFragment;
import com.evlalia.android.activity.ranking.leaderboard.LeaderboardActivity;
import com.evlalia.android.activity.ranking.rating.RatingActivity;
import com.evlalia.android.activity.ranking.rating.views.StarsView;
import com.evlalia.android.activity.user.followers.FollowersListActivity;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.activity.webview.EvlaliaWebViewActivity;
import com.evlalia.android.base.AvatarLoader;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.common.domain.Page;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.libs.bricks.Resource;
import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentArguments;
import com.source.bricks.delegate.DelegateProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import org.koin.core.qualifier.Qualifier;
import androidx.lifecycle.ViewModelStoreOwner;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

public final class ProfileInformationActivity extends BaseActivity {

  /**
   * Property metadata handed to the argument's getValue; index 0 is the profileId entry that
   * getProfileId passes.
   */
  static final KProperty[] $$delegatedProperties = new KProperty[]{
      Reflection.property1(new PropertyReference1Impl(ProfileInformationActivity.class, "profileId",
          "getProfileId()J", 0))
  };
  public static final Companion COMPANION = new Companion();

  /**
   * Created on the first lookup and keyed by view id; it lives as long as the activity instance.
   */
  private HashMap<Integer, View> findViewCache;
  /**
   * The same ActivityArgument instance that Companion.createIntent writes with, so reads and
   * writes use one key.
   */
  private final ActivityArgument profileIdArgument = Companion.ProfileIdHolder.INSTANCE.getProfileId();
  /**
   * Nothing is resolved until getUserViewModel first reads this; Koin then builds or reuses a
   * UserViewModel scoped to this activity, with no qualifier or parameters.
   */
  private final Lazy viewModelLazy = LazyKt.lazy(new ProfileViewModelProvider(this, null, null));

  /**
   * Delegates to LongArgument.getValue with this activity, which reads this activity's intent;
   * gives -1 when no Long was stored under the key.
   */
  private final long getProfileId() {
    return ((Number) profileIdArgument.getValue(this, $$delegatedProperties[0])).longValue();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile_info);

    // -1 is the holder's default, so it means the intent carried no Long id.
    if (getProfileId() == -1L) {
      finish();
    }

    // Enter animation; the finish override plays the reverse pair on exit.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    setupToolbar();
    setupFragment();
    ((TextView) findCachedViewById(R.id.tvProfileFollowers))
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            ProfileInformationActivity activity = ProfileInformationActivity.this;
            // Opens the followers list for the same profile id this screen shows.
            activity.startActivity(
                FollowersListActivity.Companion.createIntent(activity, activity.getProfileId()));
          }
        });
    ((TextView) findCachedViewById(R.id.tvProfileRankGlobal))
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            ProfileInformationActivity activity = ProfileInformationActivity.this;
            activity.startActivity(RatingActivity.launcher.createIntent(activity));
          }
        });
    ((LinearLayout) findCachedViewById(R.id.llProfileRank))
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            ProfileInformationActivity activity = ProfileInformationActivity.this;
            Context baseContext = activity.getBaseContext();
            // Built from the base context rather than the activity; the second argument is passed
            // to the leaderboard launcher as is.
            activity.startActivity(LeaderboardActivity.launcher.createIntent(baseContext, 2));
          }
        });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button is the up arrow enabled in setupToolbar; closing goes through finish so the
    // exit animation plays.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the profile is re-fetched whenever the screen returns to the front;
    // each call attaches a new observer to the LiveData that loadUserDetails returns.
    loadProfile(getProfileId());
  }

  @Override
  public void startActivity(Intent intent) {
    // VIEW intents, such as taps on links that Linkify adds to the bio, open the in-app web view
    // with the data Uri as a string instead of leaving the app; String.valueOf turns a null Uri
    // into the text "null". Intents with other actions, or none, start normally.
    if (TextUtils.equals(intent.getAction(), "android.intent.action.VIEW")) {
      Uri data = intent.getData();
      startActivity(EvlaliaWebViewActivity.Companion.createIntent(this, String.valueOf(data)));
    } else {
      super.startActivity(intent);
    }
  }

  @Override
  public void finish() {
    // Plays the slide-back animation; back presses and the home button both route here.
    super.finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  private final void loadProfile(long profileId) {
    // Only Success results reach bindProfile; any other Resource state leaves the views as they
    // are.
    getUserViewModel().loadUserDetails(profileId).observe(this,
        new Observer() {
          @Override
          public final void onChanged(Object obj) {
            Resource resource = (Resource) obj;
            if (resource instanceof Resource.Success) {
              Object result = ((Resource.Success) resource).getResult();
              ProfileInformationActivity.this.bindProfile((Profile) result);
            }
          }
        });
  }

  /**
   * Lazy factory for the view model; invoke runs once, when viewModelLazy is first read.
   */
  private static final class ProfileViewModelProvider extends Lambda<ViewModel>
      implements Function0<ViewModel> {

    private final LifecycleOwner owner;
    private final Qualifier qualifier;
    private final Function0 parameters;

    ProfileViewModelProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
      // The owner is cast to ViewModelStoreOwner, so the view model lives in this activity's store
      // and survives configuration changes.
      return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(UserViewModel.class),
          parameters);
    }
  }

  /**
   * Fills the read-only fields. Null or empty values either hide their view or show "-", depending
   * on the field.
   */
  private final void renderProfile(Profile profile) {
    TextView textView = (TextView) findCachedViewById(R.id.tvToolbarTitle);
    textView.setText(profile.getName());
    // Stars are set only when all-time points exist; the star view is made visible when StarsView
    // reports at least one star and is never hidden here.
    if (profile.getAlltimeRankingPoints() != null) {
      String stars = String.valueOf(profile.getAlltimeRankingPoints().longValue());
      ((StarsView) findCachedViewById(R.id.vProfileStars)).setStars(stars);
      StarsView vProfileStars = (StarsView) findCachedViewById(R.id.vProfileStars);
      int starsCount = vProfileStars.getNumberOfStars();
      if (starsCount > 0) {
        StarsView vProfileStars2 = (StarsView) findCachedViewById(R.id.vProfileStars);
        vProfileStars2.setVisibility(View.VISIBLE);
      }
    }
    ImageView avatar = (ImageView) findCachedViewById(R.id.ivToolbarAvatar);
    loadAvatar(profile.getAvatarUrl(), avatar, profile.getName());
    // TextUtils.isEmpty treats null and "" alike, so either value hides the school line.
    if (!TextUtils.isEmpty(profile.getUniversity())) {
      TextView textView1 = (TextView) findCachedViewById(R.id.tvProfileSchoolExp);
      textView1.setText(profile.getUniversity());
      TextView textView2 = (TextView) findCachedViewById(R.id.tvProfileSchoolExp);
      textView2.setVisibility(View.VISIBLE);
    } else {
      TextView textView3 = (TextView) findCachedViewById(R.id.tvProfileSchoolExp);
      textView3.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(profile.getBiography())) {
      TextView textView4 = (TextView) findCachedViewById(R.id.tvProfileBioExp);
      textView4.setText(profile.getBiography());
      TextView textView5 = (TextView) findCachedViewById(R.id.tvProfileBioExp);
      textView5.setVisibility(View.VISIBLE);
      TextView textView6 = (TextView) findCachedViewById(R.id.tvProfileBioExp);
      // Runs after setText so existing web URLs become clickable spans; their taps arrive in the
      // startActivity override.
      Linkify.addLinks(textView6, Linkify.WEB_URLS);
    } else {
      TextView textView7 = (TextView) findCachedViewById(R.id.tvProfileBioExp);
      textView7.setVisibility(View.GONE);
    }
    Long postId = profile.getAlltimeRankingPosition();
    TextView textView8 = (TextView) findCachedViewById(R.id.tvProfileRankExp);
    String str = "-";
    String rankText;
    // A null ranking position shows "-"; position 12 shows "12".
    if (postId == null || (rankText = String.valueOf(postId.longValue())) == null) {
      rankText = "-";
    }
    textView8.setText(rankText);
    Integer numOfPosts = profile.getNumberOfPosts();
    TextView textView9 = (TextView) findCachedViewById(R.id.tvProfilePostsCountExp);
    // str still holds "-" from the rank step, so a null post count also shows "-".
    if (numOfPosts != null) {
      String str3 = String.valueOf(numOfPosts.intValue());
      if (str3 != null) {
        str = str3;
      }
    }
    textView9.setText(str);
  }

  /**
   * Renders the fields first, then the owner-or-visitor actions, then asks for followers. The
   * follow listener calls this again after a follow succeeds, so each call adds another followers
   * observer.
   */
  private final void bindProfile(Profile profile) {
    renderProfile(profile);
    renderActions(profile);
    observeFollowers();
  }

  private final void observeFollowers() {
    // The Page inside the PagedResult supplies totalElements for the count; the page arguments are
    // passed as is.
    getUserViewModel().followers(getProfileId(), 1, 0).observe(this,
        new Observer() {
          @Override
          public final void onChanged(Object obj) {
            Resource resource = (Resource) obj;
            if (resource instanceof Resource.Success) {
              Object result = ((PagedResult) ((Resource.Success) resource).getResult()).getPage();
              ProfileInformationActivity.this.renderFollowerCount((Page) result);
            }
          }
        });
  }

  /**
   * The points panel is shown only when the stored login id equals this screen's profile id; with
   * no login data, or another id, the follow button is shown.
   */
  private final void renderActions(Profile profile) {
    LoginResponse.Data data = getBasePreferences().getLoginData();
    int nextThreshold = 0;
    if (data != null && data.getId() == getProfileId()) {
      LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.llProfilePointsDetails);
      linearLayout.setVisibility(View.VISIBLE);
      // Missing points count as 0, so the panel still renders.
      long points = profile.getAlltimeRankingPoints() != null ? profile.getAlltimeRankingPoints()
          .longValue() : 0L;
      int i = 0;
      int len = Constants.DEFAULT_THRESHOLD_FOR_CONVERTING_POINTS_TO_STARS.size();
      int progress;

      // Find the first star threshold above the current points and the progress towards it
      while (true) {
        if (i >= len) {
          // Points at or above every threshold end the loop here with full progress and
          // nextThreshold equal to the points.
          progress = 100;
          nextThreshold = (int) points;
          break;
        }
        ArrayList<Integer> thresholds = Constants.DEFAULT_THRESHOLD_FOR_CONVERTING_POINTS_TO_STARS;
        // Thresholds are compared in list order, so the loop stops at the first one greater than
        // the points. With thresholds [10, 50, 200] and 30 points, index 0 (10) is passed, and it
        // stops at index 1 (50).
        if (((Number) thresholds.get(i)).longValue() <= points) {
          i++;
          continue;
        }
        progress = 100;
        if (i == 0) {
          // Below the first threshold, progress runs from zero: 5 points against 10 gives 50.
          nextThreshold = ((Number) thresholds.get(0)).intValue();
          progress = (int) (100 * points / nextThreshold);
        } else if (thresholds.size() - 1 == i) {
          nextThreshold = (int) points;
        } else {
          nextThreshold = ((Number) thresholds.get(i)).intValue();
          long previousThreshold = ((Number) thresholds.get(i - 1)).longValue();
          // Progress within the current band: with 30 points between 10 and 50, (30 - 10) * 100 /
          // 40 = 50. The product is done in long arithmetic before the int cast.
          progress = (int) ((points - previousThreshold) * 100 / (nextThreshold - previousThreshold));
        }
        break;
      }

      TextView textView = (TextView) findCachedViewById(R.id.tvTotalPointsCount);
      textView.setText(String.valueOf(points));
      TextView textView2 = (TextView) findCachedViewById(R.id.tvNextLevelPointsCount);
      // Points still needed; for the example 50 - 30 = 20, and 0 on the top-level paths.
      textView2.setText(String.valueOf(nextThreshold - points));
      ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.pbProfilePointsProgress);
      progressBar.setProgress(progress);
      TextView textView3 = (TextView) findCachedViewById(R.id.tvToolbarFollow);
      // Users cannot follow themselves, so the follow control is hidden on their own profile.
      textView3.setVisibility(View.GONE);
    } else {
      TextView textView4 = (TextView) findCachedViewById(R.id.tvToolbarFollow);
      textView4.setVisibility(View.VISIBLE);
      textView4 = (TextView) findCachedViewById(R.id.tvToolbarFollow);
      // The label reflects the current relation: unfollow when already followed, follow otherwise.
      textView4.setText((CharSequence) getString(
          profile.isFollowedByMe() ? R.string.unfollow : R.string.follow));
      // setTypeface gets style 1 when the user is not yet followed and 0 when already followed.
      boolean bold = !profile.isFollowedByMe() ? true : false;
      ((TextView) findCachedViewById(R.id.tvToolbarFollow)).setTypeface(null, bold ? 1 : 0);
      ((TextView) findCachedViewById(R.id.tvToolbarFollow))
          .setOnClickListener(new FollowClickListener(this, profile));
    }
  }

  private final void loadAvatar(String imageUrl, ImageView imageView, String name) {
    if (imageView != null) {
      // The same dimension is used for width and height, so the avatar is requested as a square.
      int width = (int) this.getResources().getDimension(R.dimen.users_avatar_big_width);
      AvatarLoader.INSTANCE.loadAvatar(
          this,
          "big",
          imageUrl,
          imageView,
          name,
          -1L,
          width,
          width,
          true,
          false
      );
    }
  }

  private final void setupToolbar() {
    // The custom tvToolbarTitle shows the name, so the default action-bar title is turned off
    // below.
    setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }
  }

  private final void setupFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // After recreation, the fragment manager may already hold the posts fragment under this tag;
    // reusing it avoids building a second instance.
    Fragment fragment = fragmentManager.findFragmentByTag(ProfilePostsFragment.getFragmentTag());
    if (fragment == null) {
      fragment = ProfilePostsFragment.companion.newInstance(getProfileId());
    }

    FragmentManager fragmentManager2 = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager2.beginTransaction();
    // replace with the same tag leaves one posts fragment in the container, whether it was reused
    // or new.
    transaction.replace(R.id.fragmentContainer, fragment, ProfilePostsFragment.getFragmentTag());
    transaction.commit();
  }

  private final void renderFollowerCount(Page page) {
    // Zero followers hides the line; with 3, the plural string chosen for quantity 3 is formatted
    // with 3.
    int numberOfFollowers = page.getTotalElements();
    if (numberOfFollowers != 0) {
      TextView textView = (TextView) findCachedViewById(R.id.tvProfileFollowers);
      String quantityString = this
          .getResources()
          .getQuantityString(R.plurals.profile_details_followers_plural, numberOfFollowers);
      Object[] formatArgs = new Object[]{numberOfFollowers};
      String format = String.format(quantityString, Arrays.copyOf(formatArgs, formatArgs.length));
      textView.setText(format);
      textView = (TextView) findCachedViewById(R.id.tvProfileFollowers);
      textView.setVisibility(View.VISIBLE);
    } else {
      TextView textView1 = (TextView) findCachedViewById(R.id.tvProfileFollowers);
      textView1.setVisibility(View.GONE);
    }

  }

  /**
   * Looks up each id at most once while the result is non-null. A null result is stored but reads
   * back as null, so findViewById runs again on the next call.
   */
  public View findCachedViewById(int id) {
    if (findViewCache == null) {
      findViewCache = new HashMap<>();
    }
    View view = findViewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      findViewCache.put(id, view);
    }
    return view;
  }

  /**
   * The first call triggers ProfileViewModelProvider.invoke; later calls return the same instance.
   */
  public final UserViewModel getUserViewModel() {
    return (UserViewModel) viewModelLazy.getValue();
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Builds the launch intent, boxing the id to Long and writing it under the argument's own
     * name, so LongArgument.getValue later finds it as a Long.
     */
    public final Intent createIntent(Context context, long profileId) {
      Intent intent = new Intent(context, ProfileInformationActivity.class);
      ActivityArgument<Long> argument = ProfileIdHolder.INSTANCE.getProfileId();
      Long boxedProfileId = profileId;
      argument.putExtra(intent, argument.getName(), boxedProfileId);
      return intent;
    }

    public static final class ProfileIdHolder {

      static final KProperty[] $$delegatedProperties;
      public static final ProfileIdHolder INSTANCE;
      private static final ReadOnlyProperty profileId$delegate;

      static {
        // The property name "ProfileId" becomes the extras key suffix, because the factory below
        // gets a null name.
        $$delegatedProperties = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(ProfileIdHolder.class, "ProfileId",
                "getProfileId()Lcom/source/bricks/activity/argument/ActivityArgument;", 0))
        };
        INSTANCE = new ProfileIdHolder();
        // Default returned when the intent has no Long id; onCreate checks for this value.
        Long defaultProfileId = -1L;
        profileId$delegate = new ArgumentDelegateFactory(null, defaultProfileId)
            .provideDelegate(INSTANCE, $$delegatedProperties[0]);
      }

      private ProfileIdHolder() {
      }

      /**
       * Always the same LongArgument, created once in the static block.
       */
      public final ActivityArgument<Long> getProfileId() {
        return (ActivityArgument) profileId$delegate.getValue(this, $$delegatedProperties[0]);
      }
    }
  }

  /** Creates the intent argument for a property, keyed by the given name or by "arguments." plus the property name. */
  private static final class ArgumentDelegateFactory implements DelegateProvider {

    final String name;
    final Object defaultValue;

    ArgumentDelegateFactory(String name, Object defaultValue) {
      this.name = name;
      this.defaultValue = defaultValue;
    }

    @Override
    public ReadOnlyProperty provideDelegate(Object ref, KProperty prop) {
      // With a null name, the key comes from the property: here "arguments.ProfileId".
      String key = name == null ? "arguments." + prop.getName() : name;
      LongArgument argument = new LongArgument(key, this);
      // Wraps the argument once; every later read of the holder's property returns that same
      // object.
      return new ArgumentProperty(argument);
    }
  }

  private static final class ArgumentProperty implements ReadOnlyProperty {

    final ActivityArgument argument;

    ArgumentProperty(ActivityArgument argument) {
      this.argument = argument;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
      return argument;
    }
  }

  /** Long value stored in the extras of an activity's intent. */
  private static final class LongArgument implements ActivityArgument {

    final String key;
    /**
     * Kept only for its defaultValue, used when a read finds no Long.
     */
    final ArgumentDelegateFactory factory;

    LongArgument(String key, ArgumentDelegateFactory factory) {
      this.key = key;
      this.factory = factory;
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
    public Object getExtra(Intent intent, String key) {
      // Any value that is not a Long, for example an Integer stored under the same key, reads back
      // as null.
      Object value = IntentArguments.getArgumentsBundle(intent).get(key);
      return (Long) (value instanceof Long ? value : null);
    }

    @Override
    public void putExtra(Intent intent, String key, Object value) {
      // A Long id is Serializable and goes through putSerializable. A null value leaves the bundle
      // unchanged, and a value that is neither Serializable nor Parcelable throws.
      Bundle bundle = IntentArguments.getArgumentsBundle(intent);
      if (value != null) {
        if (value instanceof Serializable) {
          bundle.putSerializable(key, (Serializable) value);
        } else {
          if (!(value instanceof Parcelable)) {
            throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
          }
          bundle.putParcelable(key, (Parcelable) value);
        }
      }
      // The bundle is written back through IntentArguments even when nothing was added.
      IntentArguments.putArgumentsBundle(intent, bundle);
    }

    public Object getValue(Activity thisRef, KProperty property) {
      Intent intent = thisRef.getIntent();
      Object value = IntentArguments.getArgumentsBundle(intent).get(key);
      Object result = (Long) (value instanceof Long ? value : null);
      // A missing or non-Long value yields the factory default, -1 for the profile id.
      return result == null ? factory.defaultValue : result;
    }

    public void setValue(Activity thisRef, KProperty property, Object value) {
      // Changes the extras of the activity's own current intent, not a new one.
      Intent intent = thisRef.getIntent();
      Bundle bundle = IntentArguments.getArgumentsBundle(intent);
      if (value != null) {
        if (value instanceof Serializable) {
          bundle.putSerializable(key, (Serializable) value);
        } else {
          if (!(value instanceof Parcelable)) {
            throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
          }
          bundle.putParcelable(key, (Parcelable) value);
        }
      }
      IntentArguments.putArgumentsBundle(intent, bundle);
    }

    @Override
    public String getName() {
      return key;
    }
  }

  /**
   * Follows the profile, unless a restricted intent must be shown first.
   */
  private static final class FollowClickListener implements View.OnClickListener {

    final ProfileInformationActivity activity;
    final Profile profile;

    FollowClickListener(ProfileInformationActivity activity, Profile profile) {
      this.activity = activity;
      this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
      Context context = activity;
      // A non-null intent from this helper is started in place of the follow request; only a null
      // result lets the follow proceed.
      Intent intent = ContextUtilsKt.getRestrictedIntent(context);
      if (intent == null) {
        activity.getUserViewModel().follow(profile).observe(activity,
            new Observer() {
              @Override
              public final void onChanged(Object obj) {
                if ((Resource) obj instanceof Resource.Success) {
                  // Re-renders with the Profile captured when the listener was created, then
                  // re-attaches the follow listener and re-requests followers.
                  activity.bindProfile(profile);
                }
              }
            });
      } else {
        context.startActivity(intent);
      }
    }
  }

}
