/*
 * Builds share text and dynamic-link URLs for invites and posts. Both link builders share a
 * resource-configured base and fixed query keys and differ only in the al target: the invite base
 * plus the user id, or the post base plus the post id. They then append URL-encoded st, sd and si
 * values for whichever social fields are non-empty. buildPostShareMessage picks and trims the post
 * text, formats the message, appends the post link and records an analytics event.
 */
package com.evlalia.android.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evlalia.android.R;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.evlalia.android.data.db.model.Post;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareUtil {
    public static String buildInviteLink(final BaseActivity activity, final long userId,
                                         String socialTitle,
                                         String socialDescription,
                                         String socialImageUrl) {

        // Resource values and the package name are appended raw; only the three optional social
        // fields below are URL-encoded.
        String shareUrl = activity.getResources().getString(R.string.firebase_dynamic_link_base_url) + "?link="
                + activity.getResources().getString(R.string.share_evlalia_url)
                + "&apn=" + activity.getPackageName()
                + "&ibi=" + activity.getString(R.string.deep_link_ibi_ios_bundle_id)
                + "&isi=" + activity.getString(R.string.deep_link_isi_apps_store_id)
                + "&al=" + activity.getResources().getString(R.string.share_invite_url_base) + userId;

        // Java always supports UTF-8, so the catch branches only report the error and skip that
        // parameter.
        if(!TextUtils.isEmpty(socialTitle)){
            try {
                // For example, the title 'Hi there' becomes '&st=Hi+there', because URLEncoder
                // encodes a space as a plus sign.
                shareUrl += "&st=" + URLEncoder.encode(socialTitle, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ExceptionReportingKt.reportExceptionFrom(e, "generateInviteDynamicLink");
            }
        }
        if(!TextUtils.isEmpty(socialDescription)){
            try {
                shareUrl += "&sd=" + URLEncoder.encode(socialDescription, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ExceptionReportingKt.reportExceptionFrom(e, "generateInviteDynamicLink");
            }
        }
        if(!TextUtils.isEmpty(socialImageUrl)){
            try {
                shareUrl += "&si=" + URLEncoder.encode(socialImageUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ExceptionReportingKt.reportExceptionFrom(e, "generateInviteDynamicLink");
            }
        }
        return shareUrl;
    }

    /**
     * Same layout as buildInviteLink, but the al target is the post share base plus postId, and
     * errors are reported under a different tag.
     */
    public static String buildShareLink(final Context context, final long postId,
                                        String socialTitle,
                                        String socialDescription,
                                        String socialImageUrl) {
        String shareUrl = context.getResources().getString(R.string.firebase_dynamic_link_base_url) + "?link="
                + context.getResources().getString(R.string.share_evlalia_url)
                + "&apn=" + context.getPackageName()
                + "&ibi=" + context.getString(R.string.deep_link_ibi_ios_bundle_id)
                + "&isi=" + context.getString(R.string.deep_link_isi_apps_store_id)
                + "&al=" + context.getResources().getString(R.string.share_post_url_base) + postId;

        if(!TextUtils.isEmpty(socialTitle)){
            try {
                shareUrl += "&st=" + URLEncoder.encode(socialTitle, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ExceptionReportingKt.reportExceptionFrom(e, "generateShareDynamicLink");
            }
        }
        if(!TextUtils.isEmpty(socialDescription)){
            try {
                shareUrl += "&sd=" + URLEncoder.encode(socialDescription, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ExceptionReportingKt.reportExceptionFrom(e, "generateShareDynamicLink");
            }
        }
        if(!TextUtils.isEmpty(socialImageUrl)){
            try {
                shareUrl += "&si=" + URLEncoder.encode(socialImageUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ExceptionReportingKt.reportExceptionFrom(e, "generateShareDynamicLink");
            }
        }
        return shareUrl;
    }

    /**
     * Takes the first non-empty value among title, user description and description, and returns
     * an empty string when all are null or empty.
     */
    public static String getPostText(Post post) {
        String text;
        if (!TextUtils.isEmpty(post.getTitle())) {
            text = post.getTitle();
        } else if (!TextUtils.isEmpty(post.getUserDescription())) {
            text = post.getUserDescription();
        } else if (!TextUtils.isEmpty(post.getDescription())) {
            text = post.getDescription();
        } else {
            text = "";
        }
        return text;
    }

    public static String buildPostShareMessage(final Context context, final Post post) {
        String postText = getPostText(post);

        // Text longer than 46 characters keeps its first 46 plus an ellipsis, so a 60-character
        // title becomes 47 characters.
        if(!TextUtils.isEmpty(postText) && postText.length() > 46) {
            postText = postText.substring(0, 46) + "…"; // … is a special character
        }

        String shareMessage;

        String shareTitle;
        if (!TextUtils.isEmpty(postText)) {
            // With text, the format gets the quoted text plus a trailing space and the link title
            // is that text; without text, the format gets an empty argument and the link uses the
            // generic share title.
            shareMessage = String.format(context.getString(R.string.share_post_message), "\"" + postText + "\" ") + " ";
            shareTitle = postText;
        } else {
            shareMessage = String.format(context.getString(R.string.share_post_message), "") + " ";
            shareTitle = context.getString(R.string.share_post_title);
        }

        // The link follows one space, and its description always comes from the
        // share_post_description resource.
        shareMessage += buildShareLink(context, post.getId(),
                shareTitle,
                context.getString(R.string.share_post_description),
                post.getThumbnailUrl());

        // The event is recorded each time a message is built, whether or not it is then shared.
        AnalyticsTracker.trackEvent("Click Share", "Post Type", post.getType());

        return shareMessage;
    }
    
    /**
     * The avatar size is the users_avatar_width dimension in pixels, truncated to an int, and the
     * call passes the fixed 'post' string.
     */
    public static void loadAvatarImage(Context context, String userName, ImageView imageView, String options, long userId) {
        AvatarLoader.INSTANCE.loadAvatarWithDefaults(
                context,
                "post", 
                userName, 
                imageView, 
                options, 
                userId, 
                (int) context.getResources().getDimension(R.dimen.users_avatar_width)
        );
    }
}
