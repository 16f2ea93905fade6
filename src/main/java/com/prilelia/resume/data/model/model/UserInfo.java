/*
 * Profile and account details for the current user as sent in JSON. They cover identity, community
 * and logo, numeric ids, premium, payment, referral and agreement flags, benchmark names and two
 * resume score cutoffs. Gson fills the fields, since there is no constructor or setter. Every
 * getter returns its value unchanged except the two name getters.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;
    @SerializedName("email") private String email;
    @SerializedName("community") private String community;
    @SerializedName("communityName") private String communityName;
    @SerializedName("logo") private String logoUrl;
    @SerializedName("picture") private String pictureUrl;
    /**
     * A long, unlike the int community and benchmark ids; absent numeric keys leave 0 and absent
     * booleans leave false.
     */
    @SerializedName("id") private long id;
    @SerializedName("isPremium") private boolean isPremium;
    @SerializedName("shouldAgree") private boolean shouldAgree;
    @SerializedName("canPay") private boolean canPay;
    @SerializedName("canRefer") private boolean canRefer;
    @SerializedName("benchmark") private String benchmark;
    @SerializedName("resumeCutoff") private int resumeCutoff;
    @SerializedName("resumeRedCutoff") private int resumeRedCutoff;
    @SerializedName("cfBenchmark") private String cfBenchmark;
    @SerializedName("communityId") private int communityId;
    @SerializedName("benchmarkId") private int benchmarkId;
    @SerializedName("isNfEnabled") private boolean isNfEnabled;

    public String getBenchmark() {
        return benchmark;
    }

    public int getBenchmarkId() {
        return benchmarkId;
    }

    public String getCfBenchmark() {
        return cfBenchmark;
    }

    public String getCommunity() {
        return community;
    }

    public int getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        // Null becomes an empty string, so a missing firstName with lastName Smith yields the
        // parts empty and Smith rather than null and Smith.
        return (firstName == null) ? "" : firstName;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        // Follows the same null-to-empty rule as getFirstName; the other string getters, such as
        // getEmail, can still return null.
        return (lastName == null) ? "" : lastName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getResumeCutoff() {
        return resumeCutoff;
    }

    public int getResumeRedCutoff() {
        return resumeRedCutoff;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public boolean isCanRefer() {
        return canRefer;
    }

    public boolean isNfEnabled() {
        return isNfEnabled;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isShouldAgree() {
        return shouldAgree;
    }
}
