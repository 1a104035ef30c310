/*
 * The outer factory builds RankingRepository from LeaderBoardApi and the shared preference and
 * auth collaborators, and ModuleDefinition registers it under RankingRepository. The nested
 * factory builds RankingViewModel by looking up that same key, so all ranking view models share
 * one repository.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.ranking.leaderboard.RankingRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.LeaderBoardApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.activity.ranking.leaderboard.RankingViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class LeaderboardViewModelFactory extends Lambda<RankingRepository>
        implements Function2<Scope, DefinitionParameters, RankingRepository> {
    public static final LeaderboardViewModelFactory INSTANCE = new LeaderboardViewModelFactory();

    @Override // kotlin.jvm.functions.Function2
    public final RankingRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments follow the constructor order LeaderBoardApi, AppPreferences, UserApi,
        // AuthErrorManager. Each cast narrows the Object that get returns, so a definition whose
        // product has the wrong type fails here with ClassCastException.
        return new RankingRepository((LeaderBoardApi) $receiver.get(Reflection.getOrCreateKotlinClass(LeaderBoardApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    LeaderboardViewModelFactory() {
        // Arity 2, as Function2 requires.
        super(2);
    }

    /**
     * Builds the RankingViewModel that ModuleConfigurator registers.
     */
    static final class ViewModelFactory extends Lambda<RankingViewModel> implements Function2<Scope, DefinitionParameters, RankingViewModel> {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        ViewModelFactory() {
            // The nested factory uses the same arity.
            super(2);
        }

        @Override
        public final RankingViewModel invoke(Scope receiver, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(receiver, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // Looks up RankingRepository, the exact key ModuleDefinition uses, so this view model
            // wraps the Single that the outer factory creates.
            return new RankingViewModel((RankingRepository) receiver.get(Reflection.getOrCreateKotlinClass(RankingRepository.class), null, null));
        }
    }
}
