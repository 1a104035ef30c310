/*
 * Invite screen that sets its layout, wires an invite button and a back button, and logs an open
 * event. Pressing invite first records in preferences that the user invited friends. It then
 * launches the intent from getRestrictedIntent, or, when that intent is null, shares an invite
 * link built from the logged-in user's id through a Messenger dialog. Buttons are found through
 * findCachedViewById, which fills an id-to-view map lazily, and the nested Companion only builds
 * the launch intent.
 */
package com.evlalia.android.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.ShareUtil;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InviteFriendsActivity extends BaseActivity {

    /**
     * Null until the first lookup. Keys are view ids and values are the views found for them.
     */
    private HashMap cachedViews;
    public static final InviteFriendsActivity.Companion Companion = new InviteFriendsActivity.Companion(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite_friends);
        // The buttons are looked up in the content view, so setContentView must run first.
        // Otherwise the lookups return null and setOnClickListener fails.
        this.setupClickListeners();
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Click Invite Friends");
    }

    private final void setupClickListeners() {
        ((AppCompatButton) this.findCachedViewById(ResourceIds.inviteButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is set before the branch, so it is true even when no share dialog
                // appears.
                InviteFriendsActivity.this.getBasePreferences().setInvitedFriends(true);
                Intent intent = ContextUtilsKt.getRestrictedIntent(InviteFriendsActivity.this);
                // A null intent selects the Messenger fallback, and any other intent is started as
                // returned.
                if (intent == null) {
                    InviteFriendsActivity.finishShareFallback(InviteFriendsActivity.this);
                }
                else {
                    InviteFriendsActivity.this.startActivity(intent);
                }
            }
        });
        ((AppCompatButton) this.findCachedViewById(ResourceIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InviteFriendsActivity.this.onBackPressed();
            }
        });
    }

    public static final void finishShareFallback(InviteFriendsActivity activity) {
        activity.shareViaMessenger();
    }

    private final void shareViaMessenger() {
        FacebookDialogBase shareDialog = new MessageDialog(this);
        // When Messenger cannot show link content, only a long toast appears and no event is
        // tracked.
        boolean canShow = MessageDialog.canShow(ShareLinkContent.class);
        if (canShow) {
            LoginResponse.Data data = this.getBasePreferences().getLoginData();
            // Without login data there is no user id for the link, so the method returns with no
            // dialog, toast or event.
            if (data == null) {
                return;
            }

            String shareUrl = ShareUtil.buildInviteLink(this, data.getId(), this.getString(R.string.invite_friends_share_title), this.getString(R.string.invite_friends_share_description), this.getString(R.string.invite_friends_share_thumbnail_url));
            ShareLinkContent content = new ShareLinkContent.Builder()
               .setContentUrl(Uri.parse(shareUrl))
               .build();
            shareDialog.show(content);
            // Logged as soon as show is called, not on a confirmed send.
            AnalyticsTracker.INSTANCE.trackSimpleEvent("User Invite Sent");
         } else {
            Toast.makeText(this.getBaseContext(),  R.string.invite_friends_share_messenger_not_found, Toast.LENGTH_LONG).show();
         }

      }

    public View findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(id);
        // A failed lookup is cached as null, and get returns null for it, so that id is searched
        // again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    public static final Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }

    public static final class Companion {
        private Companion() {

        }

        public static final Intent createIntent(Context context) {
            return new Intent(context, InviteFriendsActivity.class);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
