/*
 * Shows notifications in a RecyclerView, one row per item, and keeps that list in step with the
 * view. Its add, clear and update methods each send the matching change notice. Binding a row
 * colours it by its active state and fills the avatar from a remote image, a generated image or a
 * placeholder. It then builds the message text from the notification type and loads an optional
 * post thumbnail. The row and the avatar carry the notification as their tag and send clicks to
 * one shared listener, so the listener can recover the item from the clicked view.
 */
package com.evlalia.android.notification.ui;

import kotlin.jvm.internal.Intrinsics;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, and addItems, clearItems and updateItem
     * change it. Any change made elsewhere must be followed by a notify call, or the RecyclerView
     * falls out of step with the data.
     */
    private final List<Notification> items;
    /**
     * One listener serves both row clicks and avatar clicks.
     */
    private final Function1<View, Unit> listener;

    /**
     * Both arguments are checked for null, so listener is never null after construction.
     */
    public NotificationAdapter(List<Notification> data, Function1<? super View, Unit> listener) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.items = data;
        this.listener = (Function1<View, Unit>) listener;
    }

    /**
     * Default-argument constructor: when mask has the bit with value 1 set, a new empty ArrayList
     * replaces the list argument.
     */
    public /* synthetic */ NotificationAdapter(List list, Function1 listener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : list, listener);
    }

    // Item count.
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Stable item id.
    @Override
    public long getItemId(int position) {
        // Uses the notification's own id. A position outside the list throws
        // IndexOutOfBoundsException.
        return this.items.get(position).getId();
    }

    // Creates the view holder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view, view);
    }

    // Binds a notification to its row.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final View itemView = holder.itemView;
        // Rows are recycled, so every view property set here must be set on every path, including
        // background colour, visibility and image. Active notifications get the
        // notification_item_active colour, and the others get notification_item_not_active.
        final Notification notification = this.items.get(position);
        ((LinearLayout) itemView.findViewById(ResourceIds.llNotificationBackground)).setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), notification.isActive() ? R.color.notification_item_active : R.color.notification_item_not_active));
        LinearLayout llNotificationBackground = (LinearLayout) itemView.findViewById(ResourceIds.llNotificationBackground);
        Intrinsics.checkNotNullExpressionValue(llNotificationBackground, "llNotificationBackground");
        // The notification is stored as the tag of the row, the avatar and the thumbnail. A click
        // handler that receives any of these views can therefore get back to its item.
        llNotificationBackground.setTag(notification);
        ImageView ivUserAvatar = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
        Intrinsics.checkNotNullExpressionValue(ivUserAvatar, "ivUserAvatar");
        ivUserAvatar.setTag(notification);
        ImageView ivThumbnail = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
        Intrinsics.checkNotNullExpressionValue(ivThumbnail, "ivThumbnail");
        ivThumbnail.setTag(notification);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(ResourceIds.llNotificationBackground);
        final Function1<View, Unit> rowListener = this.listener;
        // Row clicks reach the shared listener with the row view, whose tag is the notification.
        linearLayout.setOnClickListener((View.OnClickListener) (rowListener != null ? new ClickListenerAdapter(rowListener) : rowListener));
        ImageView imageView = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
        final Function1<View, Unit> avatarListener = this.listener;
        // Avatar clicks reach the same listener, but with the avatar view.
        imageView.setOnClickListener((View.OnClickListener) (avatarListener != null ? new ClickListenerAdapter(avatarListener) : avatarListener));
        // getDimension returns pixels as a float, and the cast truncates, so 96.75 becomes 96.
        // This size is used for the generated avatar and for the thumbnail override.
        int usersAvatarSize = (int) itemView.getContext().getResources().getDimension(R.dimen.users_avatar_big_width);
        // There are three avatar cases. A non-empty avatar URL loads the image. Without one, a
        // non-empty name gets a generated avatar. Without either, a post deletion shows a fixed
        // placeholder and every other type hides the avatar.
        if (notification.getLastUser() == null || TextUtils.isEmpty(notification.getLastUser().getAvatarUrl())) {
            String str = "ivUserAvatar";
            // Cancels any Glide load still attached to this recycled view, so an image requested
            // for an earlier row cannot land on this row after the bitmap set below.
            Glide.with(itemView.getContext()).clear(ivUserAvatar);
            if (notification.getLastUser() == null || TextUtils.isEmpty(notification.getLastUser().getName())) {
                String str2 = "context";
                // areEqual accepts a null type, which takes the else branch and hides the avatar.
                if (Intrinsics.areEqual("PostDeleteNotification", notification.getNotificationType())) {
                    ImageView imageView2 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                    AvatarBitmapFactory avatarBitmapFactory = AvatarBitmapFactory.INSTANCE;
                    Context context = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, str2);
                    Context context2 = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context2, str2);
                    // Draws a fixed placeholder from constant colour and text arguments, sized
                    // from the same dimension as usersAvatarSize.
                    imageView2.setImageBitmap(avatarBitmapFactory.drawAvatar(context, "#7D7D7D", "A", null, (int) context2.getResources().getDimension(R.dimen.users_avatar_big_width)));
                    ImageView imageView3 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                    Intrinsics.checkNotNullExpressionValue(imageView3, str);
                    imageView3.setVisibility(View.VISIBLE);
                } else {
                    ImageView imageView4 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                    Intrinsics.checkNotNullExpressionValue(imageView4, str);
                    // GONE rather than INVISIBLE, so the hidden avatar takes no space in the row.
                    imageView4.setVisibility(View.GONE);
                }
            } else {
                ImageView imageView5 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                AvatarBitmapFactory avatarBitmapFactory = AvatarBitmapFactory.INSTANCE;
                Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // Builds the avatar locally from the user's name at usersAvatarSize pixels, with
                // no network load.
                imageView5.setImageBitmap(avatarBitmapFactory.createAvatar(context, null, notification.getLastUser().getName(), usersAvatarSize));
                ImageView ivUserAvatar2 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
                Intrinsics.checkNotNullExpressionValue(ivUserAvatar2, "ivUserAvatar");
                ivUserAvatar2.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView imageView6 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
            Intrinsics.checkNotNullExpressionValue(imageView6, "ivUserAvatar");
            // Made visible before the load starts, because an earlier bind of this recycled holder
            // may have hidden it. The request below crops to a circle, and with the empty
            // signature its cache key depends only on the URL and the transformation.
            imageView6.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.b read as ALL (the minified constant is not certain).
            RequestBuilder avatarRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(itemView.getContext()).load(notification.getLastUser().getAvatarUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)).signature(EmptyCacheKey.INSTANCE)).transform(new CircleTransform(null));
            ImageView imageView7 = (ImageView) itemView.findViewById(ResourceIds.ivUserAvatar);
            Intrinsics.checkNotNullExpressionValue(imageView7, "ivUserAvatar");
            avatarRequest.into(imageView7);
        }
        TextView tvNotificationInfo = (TextView) itemView.findViewById(ResourceIds.tvNotificationInfo);
        Intrinsics.checkNotNullExpressionValue(tvNotificationInfo, "tvNotificationInfo");
        // buildMessage returns text whose user values are already HTML-escaped. Html.fromHtml
        // renders any markup in the string resources, while names, titles and comment text show as
        // literal characters.
        String content = buildMessage(itemView.getContext(), notification);
        tvNotificationInfo.setText(Html.fromHtml(content));
        Post post = notification.getPost();
        // Without a post or a thumbnail URL, the thumbnail is hidden and the method returns here.
        // The steps below run only when there is an image to load.
        if (post == null || TextUtils.isEmpty(post.getThumbnailUrl())) {
            ImageView ivThumbnail2 = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
            Intrinsics.checkNotNullExpressionValue(ivThumbnail2, "ivThumbnail");
            ivThumbnail2.setVisibility(View.GONE);
            return;
        }
        // Requested as a square whose side is the avatar dimension in pixels, truncated to int.
        // l() read as centerCrop() (the minified member is not certain).
        RequestBuilder thumbnailRequest = (RequestBuilder) ((RequestBuilder) Glide.with(itemView.getContext()).load(ImageUrlFactory.createImageUrlWithHeaders(post.getThumbnailUrl())).centerCrop()).override(usersAvatarSize, usersAvatarSize);
        ImageView imageView8 = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
        Intrinsics.checkNotNullExpressionValue(imageView8, "ivThumbnail");
        thumbnailRequest.into(imageView8);
        ImageView ivThumbnail3 = (ImageView) itemView.findViewById(ResourceIds.ivThumbnail);
        Intrinsics.checkNotNullExpressionValue(ivThumbnail3, "ivThumbnail");
        // Shown after the load is queued, because a previous bind of this holder may have left the
        // thumbnail GONE.
        ivThumbnail3.setVisibility(View.VISIBLE);
    }

    public final void addItems(List<Notification> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Read before addAll, so it is the index of the first new row: 10 rows plus 5 gives
        // notifyItemRangeInserted(10, 5). An empty list still notifies with a count of 0.
        int lastPos = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(lastPos, items.size());
    }

    /**
     * Reads the count before clearing so the removal notice covers every old row, e.g. 7 rows give
     * notifyItemRangeRemoved(0, 7). An already empty list sends no notice.
     */
    public final void clearItems() {
        int count = this.items.size();
        if (count > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    /**
     * Scans the list for the first row whose id equals item's id and replaces it in place. For
     * example, ids [5, 9, 12] with item id 9 give position 1 and notifyItemChanged(1). If no id
     * matches, nothing changes and nothing is notified.
     */
    public final void updateItem(Notification item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Iterator it = this.items.iterator();
        int position = 0;
        while (true) {
            if (!it.hasNext()) {
                // -1 marks that the scan reached the end without a match.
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
            notifyItemChanged(position);
        }
    }

    /**
     * Picks a string resource by notification type and fills it with HTML-escaped values. These
     * are the last user's name, the others text and, where the template has a third slot, the post
     * description, post title or comment content. A value is null when its user, post or comment
     * is missing.
     */
    private final String buildMessage(Context context, Notification item) {
        // A null users count is treated as 0, which buildUsersText turns into an empty string.
        int usersNumber = item.getUsersNumber() != null ? item.getUsersNumber() : 0;
        String others = buildUsersText(context, usersNumber);
        StringCompanionObject e0Var;
        if (item.getNotificationType() != null) {
            String string;
            Object[] args;
            // Switching on a String compares with equals. The null check above is needed because a
            // switch on a null String throws NullPointerException.
            switch (item.getNotificationType()) {
                case "PostCommentNotification":
                    // For post comments, the post's user description is preferred, then its title.
                    // If both are empty, the default template without a post slot is used.
                    if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getUserDescription())) {
                        e0Var = StringCompanionObject.INSTANCE;
                        string = context.getString(R.string.notification_post_comment);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…otification_post_comment)");

                        args = new Object[3];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getUserDescription());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getTitle())) {
                        e0Var = StringCompanionObject.INSTANCE;
                        string = context.getString(R.string.notification_post_comment);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…otification_post_comment)");

                        args = new Object[3];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getTitle());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else {
                        e0Var = StringCompanionObject.INSTANCE;
                        string = context.getString(R.string.notification_post_comment_default);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ion_post_comment_default)");

                        args = new Object[2];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        return String.format(string, Arrays.copyOf(args, 2));
                    }
                case "CommentLikeNotification":
                    e0Var = StringCompanionObject.INSTANCE;
                    string = context.getString(R.string.notification_like_comment);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…otification_like_comment)");
                    args = new Object[3];
                    args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                    args[1] = others;
                    // Comment likes and comment replies both use the comment's content as the
                    // third value, and a missing comment gives null.
                    args[2] = item.getComment() == null ? null : encodeHtml(item.getComment().getContent());
                    return String.format(string, Arrays.copyOf(args, 3));
                case "CommentResponseNotification":
                    e0Var = StringCompanionObject.INSTANCE;
                    string = context.getString(R.string.notification_response_comment);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ication_response_comment)");
                    args = new Object[3];
                    args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                    args[1] = others;
                    args[2] = item.getComment() == null ? null : encodeHtml(item.getComment().getContent());
                    return String.format(string, Arrays.copyOf(args, 3));
                case "FollowingNotification":
                    e0Var = StringCompanionObject.INSTANCE;
                    string = context.getString(R.string.notification_follow_profile);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ification_follow_profile)");
                    args = new Object[2];
                    args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                    args[1] = others;
                    return String.format(string, Arrays.copyOf(args, 2));
                case "PostDeleteNotification":
                    // A deletion with a title names the post. Otherwise a fixed string is returned
                    // unformatted, with no user name or count.
                    if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getTitle())) {
                        e0Var = StringCompanionObject.INSTANCE;
                        string = context.getString(R.string.notification_post_delete);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…notification_post_delete)");
                        args = new Object[1];
                        args[0] = item.getPost() == null ? null : encodeHtml(item.getPost().getTitle());
                        return String.format(string, Arrays.copyOf(args, 1));
                    } else {
                        string = context.getString(R.string.notification_post_delete_no_title);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ion_post_delete_no_title)");
                        return string;
                    }
                case "PostLikeNotification":
                    // Post likes follow the same order as post comments: description first, then
                    // title, then the default template.
                    if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getUserDescription())) {
                        e0Var = StringCompanionObject.INSTANCE;
                        string = context.getString(R.string.notification_post_like);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.notification_post_like)");
                        args = new Object[3];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getUserDescription());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else if (!TextUtils.isEmpty(item.getPost() == null ? null : item.getPost().getTitle())) {
                        e0Var = StringCompanionObject.INSTANCE;
                        string = context.getString(R.string.notification_post_like);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.notification_post_like)");
                        args = new Object[3];
                        args[0] = item.getLastUser() == null ? "" : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        args[2] = item.getPost() == null ? null : encodeHtml(item.getPost().getTitle());
                        return String.format(string, Arrays.copyOf(args, 3));
                    } else {
                        e0Var = StringCompanionObject.INSTANCE;
                        string = context.getString(R.string.notification_post_like_default);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…cation_post_like_default)");
                        args = new Object[2];
                        args[0] = item.getLastUser() == null ? null : encodeHtml(item.getLastUser().getName());
                        args[1] = others;
                        return String.format(string, Arrays.copyOf(args, 2));
                    }
            }
        }
        // Reached for a null type and for any type not listed above.
        return "";
    }

    /**
     * Escapes characters such as <, > and &, so user text cannot add markup once the message goes
     * through Html.fromHtml. A null input is returned as null.
     */
    private static String encodeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Returns the phrase for everyone other than the last user. Fewer than 2 users gives an empty
     * string. Otherwise the count minus one selects the plural form and fills it, e.g. 4 users
     * give the quantity string for 3.
     */
    private final String buildUsersText(Context context, int usersNumber) {
        if (usersNumber < 2) {
            return "";
        }
        int otherNumber = usersNumber - 1;
        // otherNumber is passed both as the quantity that picks the plural form and as the format
        // argument.
        String string = context.getResources().getQuantityString(R.plurals.notification_other, otherNumber, new Object[]{Integer.valueOf(otherNumber)});
        Intrinsics.checkNotNullExpressionValue(string, "resources.getQuantityStr…rNumber - 1\n            )");
        return string;
    }
}
