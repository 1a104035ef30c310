package com.evlalia.android.di;

import com.evlalia.android.activity.ranking.leaderboard.RankingRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.LeaderBoardApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the RankingRepository registered in ModuleDefinition.
 */
final class LeaderboardViewModelFactory extends m<RankingRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, RankingRepository> {
    public static final LeaderboardViewModelFactory INSTANCE = new LeaderboardViewModelFactory();

    @Override // kotlin.v.c.p
    public final RankingRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new RankingRepository((LeaderBoardApi) $receiver.e(c0.b(LeaderBoardApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    LeaderboardViewModelFactory() {
        super(2);
    }
}
