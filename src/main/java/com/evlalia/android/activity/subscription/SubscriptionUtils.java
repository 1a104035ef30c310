/*
 * Kotlin-style extension helpers for the subscription screen. One turns a start date and an ISO
 * 8601 period code into a formatted renewal date. The other turns a product's micro-unit price,
 * times a multiplier, into text with a currency prefix. Both keep no state.
 */
package com.evlalia.android.activity.subscription;

import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionUtils {
    public static final String addSubscriptionPeriod(Date $receiver, String subscriptionPeriod, String defaultValue) {
        Intrinsics.checkNotNullParameter($receiver, "$this$addSubscriptionPeriod");
        Intrinsics.checkNotNullParameter(subscriptionPeriod, "subscriptionPeriod");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        DateFormat dateFormat = DateFormat.getDateInstance();
        Calendar cale = Calendar.getInstance();

        // Only "P1Y" and "P3M" change the result, so any other code returns defaultValue as given.
        cale.setTime($receiver);
        // 78488 and 78538 are the hash codes of "P1Y" and "P3M"
        switch (subscriptionPeriod.hashCode()) {
            case 78488:
                if (subscriptionPeriod.equals("P1Y")) {
                    // Calendar field 1 is YEAR, so one year is added and the date is formatted in
                    // the default locale's style.
                    cale.add(1, 1);
                    defaultValue = dateFormat.format(cale.getTime());
                    Intrinsics.checkNotNullExpressionValue(defaultValue, "calendar.run {\n         …er.format(time)\n        }");
                }
                break;
            case 78538:
                if (subscriptionPeriod.equals("P3M")) {
                    // Calendar field 2 is MONTH, and add() pins the day to the target month's end,
                    // so the 31st can become the 30th or earlier.
                    cale.add(2, 3);
                    defaultValue = dateFormat.format(cale.getTime());
                    Intrinsics.checkNotNullExpressionValue(defaultValue, "calendar.run {\n         …er.format(time)\n        }");
                }
                break;
        }

        return defaultValue;
    }

    public final static String formatPrice(SkuDetails $receiver, double amount) {
        Intrinsics.checkNotNullParameter($receiver, "$this$formatPrice");
        Currency currency = Currency.getInstance($receiver.getPriceCurrencyCode());
        Intrinsics.checkNotNullExpressionValue(currency, "Currency.getInstance(priceCurrencyCode)");
        String symbol = currency.getSymbol();
        String value = "...";

        // Example: priceAmountMicros 4990000 with amount 2 gives 9.98, shown as the symbol plus "
        // 9.98". A zero or negative product keeps the "..." placeholder.
        if(($receiver.getPriceAmountMicros() * 1e-06 * amount) > 0){
            value = String.format(symbol + " %.2f", $receiver.getPriceAmountMicros() * 1e-06 * amount);
        }


        return value;
    }
}
