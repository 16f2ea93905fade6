/*
 * In-memory record, without Gson annotations, that pairs a provider name and a transaction id with
 * a completion flag. The two strings are final, so setComplete is the only way to change this
 * object after construction.
 */
package com.prilelia.resume.data.model.settings;

public class PaymentTransaction {

    private final String provider;
    private final String transactionId;
    private boolean isComplete;


    public PaymentTransaction(String provider, String transactionId, boolean isComplete) {
        this.provider = provider;
        this.transactionId = transactionId;
        this.isComplete = isComplete;
    }

    public String getProvider() {
        return provider;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }


}
