package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.BillingApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.BillingRepository;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds BillingRepository, the one registration in ModuleDefinition with true as the first e_2
 * flag.
 */
final class BillingRepositoryFactory extends m<BillingRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, BillingRepository> {
    public static final BillingRepositoryFactory INSTANCE = new BillingRepositoryFactory();

    @Override // kotlin.v.c.p
    public final BillingRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new BillingRepository(k.a.a.b.b.b.b($receiver), (BillingApi) $receiver.e(c0.b(BillingApi.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    BillingRepositoryFactory() {
        super(2);
    }
}
