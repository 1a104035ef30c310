package com.evlalia.android.activity.post.view.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q;

import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy creation of the {@link FavouriteFolderViewModel} for the given owner
 */
public final class FavouriteViewModelLazy extends Lambda implements Function0 {
        @NonNull
        final q owner;

        @Nullable
        final k.a.c.j.a qualifier;

        @Nullable
        final Function0 parameters;

        /**
         * Qualifier and parameters are passed through unchanged; the activity passes null for both
         * of them.
         */
        public FavouriteViewModelLazy(@NonNull q owner, @Nullable k.a.c.j.a qualifier, @Nullable Function0 parameters) {
            super(0);
            this.owner = owner;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        @NonNull
        public final ViewModel invoke() {
            // Called by the wrapping Lazy on first access only, with the activity as owner; later
            // favourite actions reuse the stored model.
            return k.a.b.a.d.a.b.b(owner, Reflection.getOrCreateKotlinClass(FavouriteFolderViewModel.class), qualifier, parameters);
        }
    }
