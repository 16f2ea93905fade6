package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

/**
 * Plain success flag of account and payment calls.
 */
public class Status {
    @SerializedName("status") private boolean status;

    public Status() {
    }

    public Status(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}
