package com.sytenia.s20.launcher.util.l;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver for the billing "purchases updated" action that forwards
 * each received broadcast to its {@link PurchaseListener}.
 */
public class PurchaseReceiver extends BroadcastReceiver {

    /**
     * Register the receiver for this action; onReceive does not check the intent's action, so any
     * broadcast it receives reaches the listener.
     */
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    private final PurchaseListener mListener;

    public interface PurchaseListener {
        void receivedBroadcast();
    }

    /**
     * Create a new PurchaseReceiver that simply calls the passed-in listener
     * when a broadcast is received.
     *
     * @param listener the listener
     */
    public PurchaseReceiver(PurchaseListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is allowed; broadcasts are then received and dropped.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
