/*
 * Koin factory that builds a FeedRemindersViewModel. ModuleConfigurator registers INSTANCE as a
 * Kind.Factory definition, so Koin calls invoke with the resolving scope each time that view model
 * is requested. invoke pulls three dependencies from that scope and passes them to the
 * constructor.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.comment.FeedRemindersViewModel;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.persistance.ColdStartKey;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class ActivityViewModelFactory extends Lambda<FeedRemindersViewModel> implements Function2<Scope, DefinitionParameters, FeedRemindersViewModel> {
    public static final ActivityViewModelFactory INSTANCE = new ActivityViewModelFactory();

    ActivityViewModelFactory() {
        // Arity two matches invoke's scope and parameters arguments.
        super(2);
    }

    @Override
    public final FeedRemindersViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get uses no qualifier and no parameters, in constructor order
        // FeaturedUsersRepository, AppPreferences, ColdStartKey; if any lookup throws, no view
        // model is built.
        return new FeedRemindersViewModel((com.evlalia.android.activity.comment.FeaturedUsersRepository) receiver.get(Reflection.getOrCreateKotlinClass(com.evlalia.android.activity.comment.FeaturedUsersRepository.class), null, null), (AppPreferences) receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (ColdStartKey) receiver.get(Reflection.getOrCreateKotlinClass(ColdStartKey.class), null, null));
    }
}
