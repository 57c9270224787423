/*
 * A checked exception that carries a d_2 result; every constructor funnels into the (d_2,
 * Exception) one, which takes the message from result.getMessage() and keeps result for getResult.
 */
package com.sytenia.s20.launcher.util.l;

public class BillingException extends Exception {

    d_2 mResult;

    public BillingException(d_2 result) {
        this(result, null);
    }

    public BillingException(d_2 result, Exception cause) {
        super(result.getMessage(), cause);
        mResult = result;
    }

    public d_2 getResult() {
        return mResult;
    }

    public BillingException(int response, String message) {
        this(new d_2(response, message));
    }

    public BillingException(int response, String message, Exception cause) {
        this(new d_2(response, message), cause);
    }
}
