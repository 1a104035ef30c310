package com.evlalia.android.amplitude;

import android.content.Context;

import io.branch.referral.j_2;

public final class BranchInitializer {

    private static final f.g.a.c.a<k.a.c.l.a, io.branch.referral.b> branchFactory = new f.g.a.c.a() {
        @Override
        public Object a(Object o) {
            // The Context is taken from the scope argument. j_2.b() decides whether V or U builds
            // the returned instance.
            Context context = k.a.a.b.b.b.b((k.a.c.l.a) o);
            return j_2.b() ? io.branch.referral.b.V(context) : io.branch.referral.b.U(context);
        }
    };

    public static final f.g.a.c.a<k.a.c.l.a, io.branch.referral.b> getBranchFactory() {
        return branchFactory;
    }
}
