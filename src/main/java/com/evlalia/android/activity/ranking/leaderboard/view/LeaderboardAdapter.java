/*
 * Shows leaderboard entries in a RecyclerView, drawing each row from one layout that holds both a
 * regular row and a highlighted row for the current user. onBindViewHolder compares the adapter
 * position with myPosition, switches which container is visible, then fills that one with avatar,
 * position, name, stars and points. The list given to the constructor is kept and changed in place
 * by replaceItems and appendItems, which also move myPosition and redraw everything. Row clicks
 * pass the tapped container, tagged with its Profile, to the optional onItemClick function.
 */
package com.evlalia.android.activity.ranking.leaderboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.ranking.rating.views.StarsView;
import com.evlalia.android.base.AvatarLoader;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.data.db.model.RankingListItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RankingListItem> items;
    /**
     * Adapter index of the current user's row; a value outside 0 to size-1 makes every row a
     * regular row.
     */
    private int myPosition;
    /**
     * May be null, in which case rows get no click listener.
     */
    private final Function1<View, Unit> onItemClick;

    @SuppressWarnings("unchecked")
    public LeaderboardAdapter(
            List<RankingListItem> rankingList,
            int nextPage,
            int myPosition,
            Function1<? super View, Unit> listener
    ) {
        super();

        this.items = rankingList;
        this.myPosition = myPosition;
        this.onItemClick = (Function1<View, Unit>) listener;
    }

    /**
     * Fills the regular-row views for one entry; the position label formats leaderboard_position
     * with the ranking position as text, so entry 7 gets "7".
     */
    private final void bindRegularRow(
            RecyclerView.ViewHolder holder,
            final RankingListItem rankingListItem,
            int myPosition
    ) {
        View itemView = holder.itemView;

        final Profile profile = rankingListItem.getUser();
        AvatarLoader loader = AvatarLoader.INSTANCE;
        Context context = itemView.getContext();
        String avatarUrl = profile.getAvatarUrl();
        ImageView avatar = itemView.findViewById(ResourceIds.ivUserAvatar);
        int avatarSize = (int) itemView.getResources().getDimension(R.dimen.users_avatar_width);

        loader.loadAvatar(context, "post", avatarUrl, avatar, profile.getName(), profile.getId(), avatarSize, null, true, true);

        TextView tvPosition = itemView.findViewById(ResourceIds.tvPosition);
        tvPosition.setText(itemView.getContext().getString(R.string.leaderboard_position, String.valueOf(rankingListItem.getRankingPosition()))
        );

        TextView tvUserName = itemView.findViewById(ResourceIds.tvUserName);
        Profile rowUser = rankingListItem.getUser();
        tvUserName.setText(rowUser.getName());
        StarsView viewUserStars = itemView.findViewById(ResourceIds.viewUserStars);
        rowUser = rankingListItem.getUser();
        // Stars come from all-time points while the points column shows this ranking's points, so
        // the two numbers can differ.
        viewUserStars.setStars(String.valueOf(rowUser.getAlltimeRankingPoints().longValue()));

        TextView tvUserPoints = itemView.findViewById(ResourceIds.tvUserPoints);
        tvUserPoints.setText(rankingListItem.getRankingPoints().toString());
        // The Profile tag lets the click function recover the tapped user from the View alone.
        LinearLayout llRegularRowContainer = itemView.findViewById(ResourceIds.llRegularRowContainer);
        llRegularRowContainer.setTag(profile);
        ((LinearLayout) itemView.findViewById(ResourceIds.llRegularRowContainer))
                .setOnClickListener(onItemClick != null ? new RowClickListener(onItemClick) : null
                );

        // Zero stars hides the stars view with GONE so it takes no space; any other count shows
        // it.
        View starsView = itemView.findViewById(ResourceIds.viewUserStars);

        StarsView checkedStars = itemView.findViewById(ResourceIds.viewUserStars);
        // This runs after setStars, so it checks the count just set.
        starsView.setVisibility(checkedStars.getNumberOfStars() != 0 ? View.VISIBLE : View.GONE);

        // Hidden on the row whose ranking position equals the index of the user's own row
        itemView.findViewById(ResourceIds.viewDivider)
                .setVisibility(rankingListItem.getRankingPosition() == myPosition ? View.GONE : View.VISIBLE);
    }

    /**
     * Exactly one of the two containers is visible; because holders are recycled, both are set on
     * every bind, so a reused row that once showed the user's entry reverts.
     */
    private final void showRows(RecyclerView.ViewHolder holder, boolean isMyPosition) {
        View itemView = holder.itemView;

        ((LinearLayout) itemView.findViewById(ResourceIds.llRegularRowContainer))
                .setVisibility(!isMyPosition ? View.VISIBLE : View.GONE);
        ((LinearLayout) itemView.findViewById(ResourceIds.llMyPositionContainer))
                .setVisibility(!isMyPosition ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirrors bindRegularRow on the my-position views, but sets no divider visibility.
     */
    private final void bindMyRow(
            RecyclerView.ViewHolder holder,
            final RankingListItem rankingListItem
    ) {
        View itemView = holder.itemView;

        Profile profile = rankingListItem.getUser();
        AvatarLoader loader = AvatarLoader.INSTANCE;

        Context context = itemView.getContext();
        String avatarUrl = profile.getAvatarUrl();
        ImageView avatarView = (ImageView) itemView.findViewById(ResourceIds.ivMyAvatar);
        int avatarSize = (int) itemView.getResources().getDimension(R.dimen.users_avatar_width);

        loader.loadAvatar(context, "post", avatarUrl, avatarView, profile.getName(), profile.getId(), avatarSize, null, true, true);

        TextView tvMyPosition = itemView.findViewById(ResourceIds.tvMyPosition);
        tvMyPosition.setText(itemView.getContext().getString(R.string.leaderboard_position, String.valueOf(rankingListItem.getRankingPosition()))
        );

        TextView tvMyName = itemView.findViewById(ResourceIds.tvMyName);
        tvMyName.setText(profile.getName());

        StarsView viewMyStars = (StarsView) itemView.findViewById(ResourceIds.viewMyStars);
        Profile rowUser = rankingListItem.getUser();
        long allTimePoints = rowUser.getAlltimeRankingPoints().longValue();
        viewMyStars.setStars(String.valueOf(allTimePoints));

        TextView tvMyPoints = itemView.findViewById(ResourceIds.tvMyPoints);
        tvMyPoints.setText(rankingListItem.getRankingPoints().toString());

        View starsView = itemView.findViewById(ResourceIds.viewMyStars);

        StarsView checkedStars = (StarsView) itemView.findViewById(ResourceIds.viewMyStars);
        starsView.setVisibility(checkedStars.getNumberOfStars() == 0 ? View.GONE : View.VISIBLE);

        LinearLayout llMyPositionContainer = itemView.findViewById(ResourceIds.llMyPositionContainer);
        // Same tag and listener pairing as the regular row, so the click function gets a Profile
        // from either container.
        llMyPositionContainer.setTag(profile);

        ((LinearLayout) itemView.findViewById(ResourceIds.llMyPositionContainer))
                .setOnClickListener(onItemClick != null ? new RowClickListener(onItemClick) : null
                );
    }

    /**
     * Clears then refills the kept list, resets myPosition and redraws every row; an empty
     * rankingList leaves the adapter empty.
     */
    public final void replaceItems(List<? extends RankingListItem> rankingList, int before, int newMyPosition) {
        this.items.clear();
        this.items.addAll(rankingList);
        this.myPosition = newMyPosition;
        notifyDataSetChanged();
    }

    /**
     * Adds the next page after existing entries; myPosition is replaced, not shifted, so it must
     * index the combined list, e.g. 20 loaded plus 20 more with the user fifth in the new page
     * gives 24.
     */
    public final void appendItems(List<? extends RankingListItem> rankingList, int previousSize, int newMyPosition) {
        this.items.addAll(rankingList);
        this.myPosition = newMyPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the ranking position as the item id, so entries with equal positions share an id.
        return items.get(position).getRankingPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankingListItem rankingListItem = items.get(position);
        // showRows runs first so the right container is visible before it is filled.
        showRows(holder, position == myPosition);

        if (position != myPosition) {
            bindRegularRow(holder, rankingListItem, myPosition);
        } else {
            bindMyRow(holder, rankingListItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // One layout and view type serve every row; attachToRoot is false because RecyclerView
        // attaches the row itself.
        final View itemView = inflater.inflate(R.layout.leaderboard_list_item, parent, false);
        final View viewHolder = itemView;
        return new ItemViewHolder(itemView, viewHolder);
    }
}
