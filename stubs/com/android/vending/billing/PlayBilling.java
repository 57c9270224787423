// Stand-in for the Play Store's billing service (not rebuilt): nothing is ever paid for, so every
// purchase answers that billing is unavailable and no item is owned. Only a test's own call to
// setOwnedForTest can make an item owned.
package com.android.vending.billing;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class PlayBilling {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> owned = new HashSet<>();

    private PlayBilling() {
    }

    /** The response code of buying sku. */
    public static int purchase(Context context, String sku) {
        return owned.contains(sku) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }

    public static boolean isOwned(String sku) {
        return owned.contains(sku);
    }

    public static void setOwnedForTest(String sku, boolean isOwned) {
        if (isOwned) owned.add(sku);
        else owned.remove(sku);
    }
}
