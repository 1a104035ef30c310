package com.evlalia.android.di;

import com.evlalia.android.activity.ranking.leaderboard.RankingRepository;
import com.evlalia.android.activity.ranking.leaderboard.RankingViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class LeaderboardViewModelFactory extends Lambda<RankingViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, RankingViewModel> {
    public static final LeaderboardViewModelFactory INSTANCE = new LeaderboardViewModelFactory();

    LeaderboardViewModelFactory() {
        super(2);
    }

    @Override
    public final RankingViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new RankingViewModel on every call from the RankingRepository lookup. A value
        // of any other type makes the cast throw ClassCastException.
        return new RankingViewModel((RankingRepository) receiver.e(c0.b(RankingRepository.class), null, null));
    }
}
