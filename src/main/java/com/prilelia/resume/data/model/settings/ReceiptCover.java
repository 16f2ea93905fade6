/*
 * Response wrapper: Gson reads the JSON "data" array into a list of Receipt objects, which the
 * getter returns as stored.
 */
package com.prilelia.resume.data.model.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReceiptCover {

    @SerializedName("data")
    private List<Receipt> receipts;

    public List<Receipt> getReceipts() {
        return receipts;
    }
}
