/*
 * Binds the flashcard promotion card by sizing it from the list width and wiring its unlock and
 * later buttons.
 */
package com.evlalia.android.activity.flashcard;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.post.view.list.posts.BasePostsListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HolderConfigurer extends Lambda implements Function1 {

    final BasePostsListFragment fragment;
    final Function0 onLaterAction;

    /**
     * Precondition: the fragment's list must already be measured, because its measured width sets
     * the card height.
     */
    public final void configure(RecyclerView.ViewHolder it) {
        final View itemView = it.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        Resources res = itemView.getResources();
        // the card is as tall as the list is wide, minus 16dp
        float margin = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, res.getDisplayMetrics());
        ViewGroup recyclerView = this.fragment.recyclerView;
        int workingSpace = recyclerView.getMeasuredWidth();
        // Example: a width of 1080 px at density 3 makes 16dp equal 48 px, so the height becomes
        // 1032 px.
        params.height = workingSpace + (int) margin;
        ((TextView) itemView.findViewById(ResourceIds.unlockButton)).setOnClickListener((View.OnClickListener) (new UpgradeClickListener(itemView)));
        ((TextView) itemView.findViewById(ResourceIds.laterButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The action comes from the caller of FlashcardPromotion.show; this class does not
                // remove the card itself.
                HolderConfigurer.this.onLaterAction.invoke();
            }
        }));
    }

    @Override
    public Object invoke(Object obj) {
        // Entry point used when the adapter calls this object as a generic one-argument function;
        // it always returns Unit.
        configure((RecyclerView.ViewHolder) obj);
        return Unit.INSTANCE;
    }

    HolderConfigurer(BasePostsListFragment fragment, Function0 onLaterAction) {
        // An arity of 1 matches the single ViewHolder argument.
        super(1);
        this.fragment = fragment;
        this.onLaterAction = onLaterAction;
    }
}
