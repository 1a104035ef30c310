package com.evlalia.android.notification.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.engine.j_2;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.AvatarBitmapFactory;
import com.evlalia.android.base.ImageUrlFactory;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.media.save.CircleTransform;
import com.evlalia.android.notification.domain.model.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.q;
import kotlin.v.c.l;
import kotlin.v.d.e0;
import kotlin.v.d.g_2;

/**
 * Lists notifications with one row layout. Rows are reused, so binding must set every visible
 * property each time.
 */
public final class NotificationAdapter extends RecyclerView.g_2<RecyclerView.b0> {
    private final List<Notification> items;
    private final l<View, q> listener;

    public NotificationAdapter(List<Notification> data, l<? super View, q> listener) {
        kotlin.v.d.l.e(data, "data");
        kotlin.v.d.l.e(listener, "listener");
        // The list is kept by reference, not copied, so later changes by the caller show up here
        // without any notify call. It must be mutable for addItems, clearItems and updateItem.
        this.items = data;
        this.listener = (l<View, q>) listener;
    }

    public /* synthetic */ NotificationAdapter(List list, l listener, int mask, g_2 marker) {
        // When bit 1 of mask is set, a fresh ArrayList is used, which the mutators below can
        // change.
        this((mask & 1) != 0 ? new ArrayList() : list, listener);
    }

    // Item count.
    @Override
    public int c() {
        return this.items.size();
    }

    // Stable item id.
    @Override
    public long d(int position) {
        // updateItem also finds rows by id, so ids should be unique within the list.
        return this.items.get(position).getId();
    }

    // Creates the view holder.
    @Override
    public RecyclerView.b0 q(ViewGroup parent, int viewType) {
        kotlin.v.d.l.e(parent, "parent");
        // Inflated with attachToRoot false: the parent only supplies layout params, and the
        // RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view, view);
    }

    // Binds a notification to its row.
    @Override
    public void o(RecyclerView.b0 holder, int position) {
        kotlin.v.d.l.e(holder, "holder");
        final View itemView = holder.a_4;
        final Notification notification = this.items.get(position);
        ((LinearLayout) itemView.findViewById(ResourceIds.llNotificationBackground)).setBackgroundColor(androidx.core.content.a.d(itemView.getContext(), notification.isActive() ? R.color.notification_item_active : R.color.notification_item_not_active));
        LinearLayout llNotificationBackground = (LinearLayout) itemView.findViewById(ResourceIds.llNotificationBackground);
        kotlin.v.d.l.d(llNotificationBackground, "llNotificationBackground");
        // All three views carry the bound notification as their tag. The listener only receives
        // the clicked view, so the tag is its way back to the item. The thumbnail is tagged but
        // gets no click listener here.
        llNotificationBackground.setTag(notification);
        ImageView ivUserAvatar = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
        kotlin.v.d.l.d(ivUserAvatar, "ivUserAvatar");
        ivUserAvatar.setTag(notification);
        ImageView ivThumbnail = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
        kotlin.v.d.l.d(ivThumbnail, "ivThumbnail");
        ivThumbnail.setTag(notification);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(ResourceIds.llNotificationBackground);
        final l<View, q> rowListener = this.listener;
        linearLayout.setOnClickListener((View.OnClickListener) (rowListener != null ? new ClickListenerAdapter(rowListener) : rowListener));
        ImageView imageView = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
        final l<View, q> avatarListener = this.listener;
        imageView.setOnClickListener((View.OnClickListener) (avatarListener != null ? new ClickListenerAdapter(avatarListener) : avatarListener));
        // Used for the generated avatar and for both thumbnail dimensions.
        int usersAvatarSize = (int) itemView.getContext().getResources().getDimension(R.dimen.users_avatar_big_width);
        // Avatar priority: remote URL, else an image generated from the name, else a fixed grey
        // placeholder for post deletions, else hidden. Each branch sets visibility because a
        // reused row may have been hidden.
        if (notification.getLastUser() == null || TextUtils.isEmpty(notification.getLastUser().getAvatarUrl())) {
            String str = "ivUserAvatar";
            if (notification.getLastUser() == null || TextUtils.isEmpty(notification.getLastUser().getName())) {
                String str2 = "context";
                if (kotlin.v.d.l.a("PostDeleteNotification", notification.getNotificationType())) {
                    ImageView imageView2 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                    AvatarBitmapFactory avatarBitmapFactory = AvatarBitmapFactory.INSTANCE;
                    Context context = itemView.getContext();
                    kotlin.v.d.l.d(context, str2);
                    Context context2 = itemView.getContext();
                    kotlin.v.d.l.d(context2, str2);
                    // Fixed colour and letter, the same for every deletion row.
                    imageView2.setImageBitmap(avatarBitmapFactory.drawAvatar(context, "#7D7D7D", "A", null, (int) context2.getResources().getDimension(R.dimen.users_avatar_big_width)));
                    ImageView imageView3 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                    kotlin.v.d.l.d(imageView3, str);
                    imageView3.setVisibility(View.VISIBLE);
                } else {
                    ImageView imageView4 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                    kotlin.v.d.l.d(imageView4, str);
                    // Other types with neither a name nor an avatar URL show no avatar.
                    imageView4.setVisibility(View.GONE);
                }
            } else {
                ImageView imageView5 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                AvatarBitmapFactory avatarBitmapFactory = AvatarBitmapFactory.INSTANCE;
                Context context = itemView.getContext();
                kotlin.v.d.l.d(context, "context");
                imageView5.setImageBitmap(avatarBitmapFactory.createAvatar(context, null, notification.getLastUser().getName(), usersAvatarSize));
                ImageView ivUserAvatar2 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                kotlin.v.d.l.d(ivUserAvatar2, "ivUserAvatar");
                ivUserAvatar2.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView imageView6 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
            kotlin.v.d.l.d(imageView6, "ivUserAvatar");
            imageView6.setVisibility(View.VISIBLE);
            h_2 avatarRequest = (h_2) ((h_2) ((h_2) com.bumptech.glide.b.t(itemView.getContext()).u(notification.getLastUser().getAvatarUrl()).g(j_2.b)).f0(EmptyCacheKey.INSTANCE)).i0(new CircleTransform(null));
            ImageView imageView7 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
            kotlin.v.d.l.d(imageView7, "ivUserAvatar");
            avatarRequest.y0(imageView7);
        }
        TextView tvNotificationInfo = (TextView) itemView.findViewById(ResourceIds.tvNotificationInfo);
        kotlin.v.d.l.d(tvNotificationInfo, "tvNotificationInfo");
        // User text is HTML-encoded inside buildMessage before it reaches Html.fromHtml, so only
        // markup from the string resources is interpreted.
        String content = buildMessage(itemView.getContext(), notification);
        tvNotificationInfo.setText(Html.fromHtml(content));
        Post post = notification.getPost();
        // A missing post or an empty thumbnail URL hides the thumbnail and returns early, so
        // nothing below runs.
        if (post == null || TextUtils.isEmpty(post.getThumbnailUrl())) {
            ImageView ivThumbnail2 = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
            kotlin.v.d.l.d(ivThumbnail2, "ivThumbnail");
            ivThumbnail2.setVisibility(View.GONE);
            return;
        }
        // Requested as a square whose side is the avatar dimension in pixels, truncated to int.
        h_2 thumbnailRequest = (h_2) ((h_2) com.bumptech.glide.b.t(itemView.getContext()).t(ImageUrlFactory.createImageUrlWithHeaders(post.getThumbnailUrl())).l()).Y(usersAvatarSize, usersAvatarSize);
        ImageView imageView8 = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
        kotlin.v.d.l.d(imageView8, "ivThumbnail");
        thumbnailRequest.y0(imageView8);
        ImageView ivThumbnail3 = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
        kotlin.v.d.l.d(ivThumbnail3, "ivThumbnail");
        ivThumbnail3.setVisibility(View.VISIBLE);
    }

    public final void addItems(List<Notification> items) {
        kotlin.v.d.l.e(items, "items");
        // Read before addAll, so it is the index of the first new row: 10 rows plus 5 gives k(10,
        // 5). An empty list still calls k with a count of 0.
        int lastPos = this.items.size();
        this.items.addAll(items);
        k(lastPos, items.size());
    }

    public final void clearItems() {
        // Captured before clear(), which sets size to 0. An already empty adapter does nothing.
        int count = this.items.size();
        if (count > 0) {
            this.items.clear();
            l(0, count);
        }
    }

    public final void updateItem(Notification item) {
        kotlin.v.d.l.e(item, "item");
        // Linear search by id. Only the first match is replaced, and a notification not in the
        // list is ignored.
        Iterator it = this.items.iterator();
        int position = 0;
        while (true) {
            if (!it.hasNext()) {
                // -1 marks not found; a break in the else branch leaves position at the match
                // index.
                position = -1;
                break;
            } else if (((Notification) it.next()).getId() == item.getId()) {
                break;
            } else {
                position++;
            }
        }
        if (position != -1) {
            this.items.set(position, item);
            i(position);
        }
    }

    private final String buildMessage(Context context, Notification item) {
        // A null user count is treated as 0, which yields no others text.
        int usersNumber = item.getUsersNumber() != null ? item.getUsersNumber() : 0;
        String others = buildUsersText(context, usersNumber);
        e0 e0Var;
        // Switching on a null String throws, hence the check. A null or unlisted type yields an
        // empty message.
        if (item.getNotificationType() != null) {
            String string;
            Object[] args;
            switch (item.getNotificationType()) {
                case "PostCommentNotification":
                    // Post text preference: the user description, then the title, then a default
                    // string without post text.
                    if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getUserDescription())) {
                        e0Var = e0.a;
                        string = context.getString(R.string.notification_post_comment);
                        kotlin.v.d.l.d(string, "context.getString(R.stri…otification_post_comment)");

                        args = new Object[3];
                        // Names and texts are HTML-encoded before formatting; a missing source
                        // passes null to String.format.
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getUserDescription());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getTitle())) {
                        e0Var = e0.a;
                        string = context.getString(R.string.notification_post_comment);
                        kotlin.v.d.l.d(string, "context.getString(R.stri…otification_post_comment)");

                        args = new Object[3];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getTitle());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else {
                        e0Var = e0.a;
                        string = context.getString(R.string.notification_post_comment_default);
                        kotlin.v.d.l.d(string, "context.getString(R.stri…ion_post_comment_default)");

                        args = new Object[2];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        return String.format(string, Arrays.copyOf(args, 2));
                    }
                case "CommentLikeNotification":
                    e0Var = e0.a;
                    string = context.getString(R.string.notification_like_comment);
                    kotlin.v.d.l.d(string, "context.getString(R.stri…otification_like_comment)");
                    args = new Object[3];
                    args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                    args[1] = others;
                    // Quotes the comment's content, not the post.
                    args[2] = item.getComment() == null ? null : encodeHtml(item.getComment().getContent());
                    return String.format(string, Arrays.copyOf(args, 3));
                case "CommentResponseNotification":
                    e0Var = e0.a;
                    string = context.getString(R.string.notification_response_comment);
                    kotlin.v.d.l.d(string, "context.getString(R.stri…ication_response_comment)");
                    args = new Object[3];
                    args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                    args[1] = others;
                    args[2] = item.getComment() == null ? null : encodeHtml(item.getComment().getContent());
                    return String.format(string, Arrays.copyOf(args, 3));
                case "FollowingNotification":
                    e0Var = e0.a;
                    string = context.getString(R.string.notification_follow_profile);
                    kotlin.v.d.l.d(string, "context.getString(R.stri…ification_follow_profile)");
                    args = new Object[2];
                    args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                    args[1] = others;
                    return String.format(string, Arrays.copyOf(args, 2));
                case "PostDeleteNotification":
                    // A post deletion names no user: it uses the title when present, otherwise a
                    // fixed string with no placeholders.
                    if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getTitle())) {
                        e0Var = e0.a;
                        string = context.getString(R.string.notification_post_delete);
                        kotlin.v.d.l.d(string, "context.getString(R.stri…notification_post_delete)");
                        args = new Object[1];
                        args[0] = item.getPost() == null ? null : encodeHtml(item.getPost().getTitle());
                        return String.format(string, Arrays.copyOf(args, 1));
                    } else {
                        string = context.getString(R.string.notification_post_delete_no_title);
                        kotlin.v.d.l.d(string, "context.getString(R.stri…ion_post_delete_no_title)");
                        return string;
                    }
                case "PostLikeNotification":
                    // Same description, title, default preference as comment notifications.
                    if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getUserDescription())) {
                        e0Var = e0.a;
                        string = context.getString(R.string.notification_post_like);
                        kotlin.v.d.l.d(string, "context.getString(R.string.notification_post_like)");
                        args = new Object[3];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getUserDescription());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getTitle())) {
                        e0Var = e0.a;
                        string = context.getString(R.string.notification_post_like);
                        kotlin.v.d.l.d(string, "context.getString(R.string.notification_post_like)");
                        args = new Object[3];
                        args[0] = item.getLastUser() == null ? "" : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getTitle());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else {
                        e0Var = e0.a;
                        string = context.getString(R.string.notification_post_like_default);
                        kotlin.v.d.l.d(string, "context.getString(R.stri…cation_post_like_default)");
                        args = new Object[2];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        return String.format(string, Arrays.copyOf(args, 2));
                    }
            }
        }
        return "";
    }

    private static String encodeHtml(String text) {
        // Null stays null; otherwise characters like < and & become entities.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private final String buildUsersText(Context context, int usersNumber) {
        // Below 2 users there is nobody besides the last user, so there is no text.
        if (usersNumber < 2) {
            return "";
        }
        // The last user is named separately, so the plural counts the rest: 3 users give quantity
        // 2, formatted with 2.
        int otherNumber = usersNumber - 1;
        String string = context.getResources().getQuantityString(R.plurals.notification_other, otherNumber, new Object[]{Integer.valueOf(otherNumber)});
        kotlin.v.d.l.d(string, "resources.getQuantityStr…rNumber - 1\n            )");
        return string;
    }
}
