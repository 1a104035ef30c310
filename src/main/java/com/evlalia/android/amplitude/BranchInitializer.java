package com.evlalia.android.amplitude;

import android.content.Context;

import com.source.bricks.factory.Factory;

import io.branch.referral.Branch;
import io.branch.referral.BranchUtil;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class BranchInitializer {

    private static final Factory<Scope, Branch> branchFactory = new Factory() {
        @Override
        public Object a(Object o) {
            // The Context is taken from the scope argument. Test mode decides whether the test or the
            // live instance is returned.
            Context context = ModuleExtKt.androidContext((Scope) o);
            return BranchUtil.isTestModeEnabled() ? Branch.getAutoTestInstance(context) : Branch.getAutoInstance(context);
        }
    };

    public static final Factory<Scope, Branch> getBranchFactory() {
        return branchFactory;
    }
}
