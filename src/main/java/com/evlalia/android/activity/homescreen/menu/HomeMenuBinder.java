/*
 * Wires the right-side menu. acceptFactory sets the build label and a click listener on each row,
 * and bindCurrentProfile fills in and wires the signed-in profile row from login data. Each
 * listener keeps the menu root, reads its context only when clicked, and does nothing if that
 * context is null. Settings, personalize and invite first ask ContextUtilsKt for a restricted
 * intent and, when one is returned, start it instead of their own screen. bindCurrentProfile can
 * be called again to refresh the row and replace its listener.
 */
package com.evlalia.android.activity.homescreen.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.feedback.FeedbackActivity;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.homescreen.view.RightMenuView;
import com.evlalia.android.activity.invite.InviteFriendsActivity;
import com.evlalia.android.activity.library.PersonalizeActivity;
import com.evlalia.android.activity.ranking.leaderboard.LeaderboardActivity;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.evlalia.android.activity.user.profile.ProfileSettingsActivity;
import com.evlalia.android.base.AvatarLoader;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.tracking.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuBinder implements ViewFactoryConsumer<RightMenuView> {
    private final void bindReleaseInfo(View anchor) {
        TextView releaseInfoView = (TextView) anchor.findViewById(ResourceIds.tvReleaseInfo);
        // Non-release builds also show the API endpoint.
        releaseInfoView.setText(!Intrinsics.areEqual("release", "release") ? "3.1.7-release\n" + anchor.getResources().getString(R.string.api_url)
                : "3.1.7-release");
    }

    private final void bindShareButton(RightMenuView menuView) {
        // The share row is found under the menu root, and the listener keeps that root for its
        // resources and context.
        View root = menuView.getRoot();
        ((LinearLayout) root.findViewById(ResourceIds.llShare)).setOnClickListener(new ShareAppListener(root));
    }

    static final class ShareAppListener implements View.OnClickListener {
        final View anchor;

        @Override
        public final void onClick(View view) {
            // Builds a plain-text ACTION_SEND with subject and body from string resources. It is
            // shown through a chooser titled share_screen_title so the user picks the target app.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", anchor.getResources().getString(R.string.share_msg_title));
            shareIntent.putExtra("android.intent.extra.TEXT", anchor.getResources().getString(R.string.share_msg_link));
            Context finalContext = anchor.getContext();
            if (finalContext != null) {
                Intent chooser = Intent.createChooser(shareIntent, anchor.getResources().getString(R.string.share_screen_title));
                finalContext.startActivity(chooser);
            }
        }

        ShareAppListener(View anchor) {
            this.anchor = anchor;
        }
    }

    static final class OpenHomeListener implements View.OnClickListener {
        final View anchor;

        @Override
        public final void onClick(View view) {
            Context finalContext = this.anchor.getContext();
            if (finalContext != null) {
                // Reopens the home screen with the feedTop redirection.
                finalContext.startActivity(HomeActivity.launcher.createIntent(finalContext, HomeActivity.Redirection.Companion.feedTop()));
            }
        }

        OpenHomeListener(View anchor) {
            this.anchor = anchor;
        }
    }

    static final class OpenLeaderboardListener implements View.OnClickListener {
        final View anchor;

        @Override
        public final void onClick(View view) {
            Context finalContext = this.anchor.getContext();
            if (finalContext != null) {
                // createIntent$default with mask 2 substitutes the declared default for the int
                // argument, so the 0 passed here is ignored.
                finalContext.startActivity(LeaderboardActivity.Launcher.createIntent$default(LeaderboardActivity.launcher, finalContext, 0, 2, null));
            }
        }

        OpenLeaderboardListener(View anchor) {
            this.anchor = anchor;
        }
    }

    static final class OpenSettingsListener implements View.OnClickListener {
        final View anchor;

        @Override
        public final void onClick(View view) {
            Context finalContext = this.anchor.getContext();
            if (finalContext != null) {
                Intent restrictedIntent = ContextUtilsKt.getRestrictedIntent(finalContext);
                finalContext.startActivity(restrictedIntent == null ? ProfileSettingsActivity.Companion.createIntent(finalContext) : restrictedIntent);
            }
        }

        OpenSettingsListener(View anchor) {
            this.anchor = anchor;
        }
    }

    static final class OpenProfileListener implements View.OnClickListener {
        final View anchor;
        /**
         * Login data captured when bindCurrentProfile ran. A later call installs a new listener
         * with fresh data.
         */
        final LoginResponse.Data profileData;

        @Override
        public final void onClick(View view) {
            Context finalContext = this.anchor.getContext();
            if (finalContext != null) {
                LoginResponse.Data data = this.profileData;
                // getId returns a primitive long, so the boxed id is null only when profileData is
                // null. In that case a short toast is shown instead of the profile.
                if ((data != null ? Long.valueOf(data.getId()) : null) != null) {
                    finalContext.startActivity(ProfileInformationActivity.COMPANION.createIntent(finalContext, this.profileData.getId()));
                } else {
                    Toast.makeText(finalContext, "Error while getting profile info", Toast.LENGTH_SHORT).show();
                }
            }
        }

        OpenProfileListener(View anchor, LoginResponse.Data profileData) {
            this.anchor = anchor;
            this.profileData = profileData;
        }
    }

    static final class OpenPersonalizeListener implements View.OnClickListener {
        final View anchor;

        @Override
        public final void onClick(View view) {
            Context finalContext = this.anchor.getContext();
            if (finalContext != null) {
                Intent restrictedIntent = ContextUtilsKt.getRestrictedIntent(finalContext);
                finalContext.startActivity(restrictedIntent == null ? PersonalizeActivity.companion.createIntent(finalContext) : restrictedIntent);
            }
        }

        OpenPersonalizeListener(View anchor) {
            this.anchor = anchor;
        }
    }

    static final class OpenFeedbackListener implements View.OnClickListener {
        final View anchor;

        @Override
        public final void onClick(View view) {
            Context finalContext = this.anchor.getContext();
            if (finalContext != null) {
                // Feedback opens directly, with no restricted-intent check.
                finalContext.startActivity(FeedbackActivity.companion.createIntent(finalContext));
            }
        }

        OpenFeedbackListener(View anchor) {
            this.anchor = anchor;
        }
    }

    static final class OpenInviteListener implements View.OnClickListener {
        final View anchor;

        @Override
        public final void onClick(View view) {
            Context finalContext = this.anchor.getContext();
            if (finalContext != null) {
                Intent restrictedIntent = ContextUtilsKt.getRestrictedIntent(finalContext);
                finalContext.startActivity(restrictedIntent == null ? InviteFriendsActivity.Companion.createIntent(finalContext) : restrictedIntent);
            }
            // The analytics event is sent outside the context check, so it is tracked on every
            // click even when nothing is started.
            AnalyticsTracker.INSTANCE.trackSimpleEvent("Click Invite Friends Menu");
        }

        OpenInviteListener(View anchor) {
            this.anchor = anchor;
        }
    }

    @Override
    public void acceptFactory(RightMenuView menuView) {
        // Rows are looked up by id on each call, so calling acceptFactory again replaces the
        // earlier listeners.
        View root = menuView.getRoot();
        bindReleaseInfo(root);
        bindShareButton(menuView);
        ((LinearLayout) root.findViewById(ResourceIds.llHome)).setOnClickListener(new OpenHomeListener(root));
        // Favourites reuses the home launcher with the navigation redirection and takes its
        // context from the clicked view.
        root.findViewById(R.id.llFavourites).setOnClickListener(v -> v.getContext().startActivity(HomeActivity.launcher.createIntent(v.getContext(), HomeActivity.Redirection.Companion.navigation())));
        ((LinearLayout) root.findViewById(ResourceIds.llLeaderboard)).setOnClickListener(new OpenLeaderboardListener(root));
        ((LinearLayout) root.findViewById(ResourceIds.llSettings)).setOnClickListener(new OpenSettingsListener(root));
        ((LinearLayout) root.findViewById(ResourceIds.llPersonalize)).setOnClickListener(new OpenPersonalizeListener(root));
        ((LinearLayout) root.findViewById(ResourceIds.llFeedback)).setOnClickListener(new OpenFeedbackListener(root));
        ((LinearLayout) root.findViewById(ResourceIds.llInvite)).setOnClickListener(new OpenInviteListener(root));
    }

    /**
     * Because getId yields a primitive long, the boxed id is non-null whenever profileData is.
     * With null data, the row is hidden, its name text is set to null, and the avatar is loaded
     * with a null URL and name.
     */
    public final void bindCurrentProfile(RightMenuView menuView, LoginResponse.Data profileData) {
        View root = menuView.getRoot();
        int myProfileId = ResourceIds.llMyProfile;
        // The profile entry is only shown when a profile id is known.
        ((LinearLayout) root.findViewById(myProfileId)).setVisibility((profileData != null ? profileData.getId() : null) != null ? View.VISIBLE : View.GONE);
        ((TextView) root.findViewById(ResourceIds.tvRsmMyProfile)).setText(profileData != null ? profileData.getName() : null);
        // Uses the same avatar dimension as the suggestion cards, truncated from pixels to int.
        int postAuthorImageWidth = (int) root.getResources().getDimension(R.dimen.users_avatar_width);
        AvatarLoader avatarLoader = AvatarLoader.INSTANCE;
        Context context = root.getContext();
        String avatarUrl = profileData != null ? profileData.getAvatarUrl() : null;
        ImageView avatarView = (ImageView) root.findViewById(ResourceIds.ivMyProfile);
        // The last boolean argument is the declared default of useDiskCache. "post", -1L and the
        // width are passed as given.
        avatarLoader.loadAvatar(context, "post", avatarUrl, avatarView, profileData != null ? profileData.getName() : null, -1L, postAuthorImageWidth, null, false, false);
        ((LinearLayout) root.findViewById(myProfileId)).setOnClickListener(new OpenProfileListener(root, profileData));
    }
}
