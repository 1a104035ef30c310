/*
 * Binds suggestion cards, each wrapping a ReminderItem whose tag picks what is shown: suggested
 * profiles fill avatar slots, and suggested hashtags fill a hashtag layout. The close and confirm
 * buttons report to a listener supplied by the owner. Tapping an avatar or a hashtag opens the
 * profile or tagged-posts screen and then dismisses the item. Items come from create, holders come
 * from createViewHolder, and bind ties a holder to the item at its current adapter position.
 */
package com.evlalia.android.activity.homescreen.adapters.suggestion;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlalia.android.R;
import com.evlalia.android.activity.hashtags.TaggedPostsActivity;
import com.evlalia.android.activity.hashtags.views.HashTagLayout;
import com.evlalia.android.activity.comment.ReminderItem;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.evlalia.android.base.adapter.BaseListAdapter;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.Hashtag;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.media.save.CircleTransform;
import com.evlalia.android.process.FullSpanViewKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SuggestionAdapter extends BaseListAdapter<SuggestionAdapter.SuggestionItem, ReminderItem> {
    /**
     * Receives the clicked view and its item. Both buttons report here, so the receiver tells them
     * apart by the view.
     */
    private final Function2<View, SuggestionItem, Unit> clickListener;

    public SuggestionAdapter(Function2<? super View, ? super SuggestionItem, Unit> clickListener) {
        this.clickListener = (Function2<View, SuggestionItem, Unit>) clickListener;
    }

    @Override
    public void bind(ContentAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        // The item is looked up by the holder's current adapter position, so the holder must be at
        // a valid position when bind runs.
        SuggestionItem contentItem = (SuggestionItem) adapter.getItem(viewHolder.getAdapterPosition());
        View itemView = viewHolder.itemView;
        FullSpanViewKt.setFullSpan(itemView, true);
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) viewHolder;
        // Listeners are set again on every bind, so a recycled holder reports its current item and
        // not the one it showed before.
        suggestionViewHolder.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getClickListener().invoke(it, contentItem);
            }
        });
        Button confirmButton = suggestionViewHolder.getConfirmButton();
        // Only the confirm button is treated as optional. The close button is used directly, so
        // every suggestion layout needs btClose.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    getClickListener().invoke(it, contentItem);
                }
            });
        }

        // Tag 4 shows suggested hashtags, tag 5 shows suggested profiles.
        int tag = contentItem.getData().getTag();
        // Any tag other than 4 or 5 binds only the two buttons.
        if (tag != 4) {
            if (tag == 5) {
                bindAvatars(suggestionViewHolder, contentItem);
            }
        } else {
            bindHashtags(suggestionViewHolder, contentItem);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new SuggestionViewHolder(view);
    }

    @Override
    public SuggestionItem create(int id, ReminderItem item) {
        return new SuggestionItem(id, item);
    }

    public final Function2<View, SuggestionItem, Unit> getClickListener() {
        return clickListener;
    }

    private final void bindAvatars(SuggestionViewHolder holder, ContentItem<ReminderItem> contentItem) {
        View itemView = holder.itemView;
        // getDimension returns pixels as a float, and the cast truncates it for CircleTransform.
        int imageSize = (int) itemView.getResources().getDimension(R.dimen.users_avatar_width);
        List<Profile> profiles = contentItem.getData().getProfiles();
        List profilesOrEmpty = profiles == null ? CollectionsKt.emptyList() : profiles;
        // Pairs the avatar slots present in the layout with the suggested profiles.
        Iterator iterator = CollectionsKt.zip(CollectionsKt.filterNotNull(CollectionsKt.listOf(new ImageView[]{holder.getAvatar1(), holder.getAvatar2(), holder.getAvatar3(), holder.getAvatar4(), holder.getAvatar5()})), profilesOrEmpty).iterator();

        // zip stops at the shorter list. With 3 avatar views and 5 profiles, only 3 are loaded;
        // with 5 views and 2 profiles, the last 3 views are left untouched. A null profile list
        // yields no pairs.
        while (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            ImageView avatar = (ImageView) pair.getFirst();
            Profile profilePreview = (Profile) pair.getSecond();
            Glide.with(itemView.getContext()).load(profilePreview.getAvatarUrl()).transform(new CircleTransform(imageSize)).into(avatar);
            if (avatar != null) {
                avatar.setOnClickListener(new ProfileClickListener(profilePreview, itemView, imageSize, holder, contentItem));
            }
        }

    }

    private final void bindHashtags(SuggestionViewHolder holder, ContentItem<ReminderItem> contentItem) {
        HashTagLayout hashTagLayout = holder.getHashTagLayout();
        // A layout without flHashtags, or an item with no data, skips this step. A null hashtag
        // list is shown as empty.
        if (hashTagLayout != null) {
            ReminderItem newsfeed = contentItem.getData();
            if (newsfeed != null) {
                List<Hashtag> hashtags = newsfeed.getHashTags();
                hashTagLayout.setHashtags(hashtags == null ? CollectionsKt.emptyList() : hashtags, new HashtagClickListener(hashTagLayout, contentItem));
            }

        }
    }

    /**
     * Carries the id and ReminderItem handed to create.
     */
    public static final class SuggestionItem extends ContentItem<ReminderItem> {
        public SuggestionItem(int id, ReminderItem item) {
            super(id, item);
        }
    }

    static final class ProfileClickListener implements View.OnClickListener {
        final Profile profilePreview;
        final ContentItem contentItem;

        @Override
        public final void onClick(View view) {
            Context context = view.getContext();
            context.startActivity(ProfileInformationActivity.COMPANION.createIntent(context, this.profilePreview.getId()));
            // The item is dismissed on the same click, right after the profile screen is
            // requested.
            this.contentItem.dismiss();
        }

        ProfileClickListener(Profile profile, View itemView, int imageSize, SuggestionViewHolder holder, ContentItem contentItem) {
            this.profilePreview = profile;
            this.contentItem = contentItem;
        }
    }

    /**
     * Extends Kotlin's Lambda with arity 1 so HashTagLayout can call it as a Function1 with the
     * tapped Hashtag.
     */
    static final class HashtagClickListener extends Lambda implements Function1 {
        final HashTagLayout layout;
        final ContentItem contentItem;

        public final void invoke(Hashtag it) {
            Context context = layout.getContext();
            TaggedPostsActivity.Companion companion = TaggedPostsActivity.Companion;
            String name = it.getName();
            // The tagged-posts screen is opened by the hashtag's name.
            context.startActivity(companion.createIntent(context, name));
            contentItem.dismiss();
        }

        @Override
        public Object invoke(Object tag) {
            this.invoke((Hashtag) tag);
            return Unit.INSTANCE;
        }

        HashtagClickListener(HashTagLayout layout, ContentItem contentItem) {
            super(1);
            this.layout = layout;
            this.contentItem = contentItem;
        }
    }
}
