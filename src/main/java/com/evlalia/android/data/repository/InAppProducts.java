/*
 * Holds the store product ids the app sells, two subscriptions and one one-time product, grouped
 * into lists that callers read through the instance getters.
 */
package com.evlalia.android.data.repository;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class InAppProducts {

    /**
     * The getters are instance methods, so callers reach the static lists through INSTANCE.
     */
    public static final InAppProducts INSTANCE = new InAppProducts();

    private InAppProducts() { }

    public static final String threeMonthsSub = "com.evlalia.threemonths";
    public static final String oneYearSub = "com.evlalia.twelvemonths";

    /**
     * The order is fixed: three months first, then one year.
     */
    private static final List<String> skuListSubs =
        CollectionsKt.listOf(threeMonthsSub, oneYearSub);

    public static final String lifeTimeProduct = "com.evlalia.lifetime";

    private static final List<String> skuListInApp =
        CollectionsKt.listOf(lifeTimeProduct);

    public final List<String> getSkuListInApp() {
        return skuListInApp;
    }
    
    public final List<String> getSkuListSubs() {
        return skuListSubs;
    }

}
