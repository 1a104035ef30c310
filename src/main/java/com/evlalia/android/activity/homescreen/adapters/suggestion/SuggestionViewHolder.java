/*
 * Holds the views of one suggestion card, looked up once when the holder is created so that
 * binding does not search the layout again. Any of them is null when the inflated layout lacks
 * that id. For this reason the adapter checks the confirm button and hashtag layout and filters
 * out missing avatar slots.
 */
package com.evlalia.android.activity.homescreen.adapters.suggestion;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.evlalia.android.R;
import com.evlalia.android.activity.hashtags.views.HashTagLayout;
import com.evlalia.android.base.adapter.BaseViewHolder;

public final class SuggestionViewHolder extends BaseViewHolder {
    /**
     * Five fixed avatar slots, which the adapter fills in order from avatar1 to avatar5 with
     * suggested profiles.
     */
    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private ImageView avatar4;
    private ImageView avatar5;
    private HashTagLayout hashTagLayout;
    private AppCompatButton confirmButton;
    private ImageView closeButton;

    public final ImageView getAvatar1() {
        return this.avatar1;
    }

    public final ImageView getAvatar2() {
        return this.avatar2;
    }

    public final ImageView getAvatar3() {
        return this.avatar3;
    }

    public final ImageView getAvatar4() {
        return this.avatar4;
    }

    public final ImageView getAvatar5() {
        return this.avatar5;
    }

    public final ImageView getCloseButton() {
        return this.closeButton;
    }

    public final AppCompatButton getConfirmButton() {
        return this.confirmButton;
    }

    public final HashTagLayout getHashTagLayout() {
        return this.hashTagLayout;
    }

    public SuggestionViewHolder(View view) {
        super(view);

        View closeView = view.findViewById(R.id.btClose);
        this.closeButton = (ImageView)closeView;
        // A missing view casts to null, so a card without some of these ids still builds a holder.
        this.confirmButton = (AppCompatButton)view.findViewById(R.id.btConfirm);
        this.hashTagLayout = (HashTagLayout)view.findViewById(R.id.flHashtags);
        this.avatar1 = (ImageView)view.findViewById(R.id.avatar1);
        this.avatar2 = (ImageView)view.findViewById(R.id.avatar2);
        this.avatar3 = (ImageView)view.findViewById(R.id.avatar3);
        this.avatar4 = (ImageView)view.findViewById(R.id.avatar4);
        this.avatar5 = (ImageView)view.findViewById(R.id.avatar5);
    }
}
