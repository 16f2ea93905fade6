/*
 * Gson-mapped verification result: the email checked and whether it is verified and approved; the
 * booleans stay false when their keys are absent.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class VerifyStatus {
    @SerializedName("email") private String email;
    @SerializedName("isVerified") private boolean isVerified;
    @SerializedName("isApproved") private boolean isApproved;

    public String getEmail() {
        return email;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public boolean isVerified() {
        return isVerified;
    }
}
