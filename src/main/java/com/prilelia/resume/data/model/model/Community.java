/*
 * Describes a community by its link, display name and logo URL. Gson maps the JSON keys community,
 * communityName and logo onto the fields, and Parcelable lets Android pass the object between
 * components. writeToParcel and the Parcel constructor must handle the three strings in the same
 * order. DEFAULT is one shared instance built from the two constants.
 */
package com.prilelia.resume.data.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Community implements Parcelable {

    @SuppressWarnings("unused")
    public static final String DEFAULT_LINK = "default";
    public static final String DEFAULT_NAME = "PrileLia Default";

    @SuppressWarnings("unused")
    public static final Community DEFAULT = new Community(DEFAULT_LINK, DEFAULT_NAME);

    @SerializedName("community") private String community;
    @SerializedName("communityName") private String communityName;
    @SerializedName("logo") private String logoUrl;

    public Community(String communityLink, String communityName) {
        this.community = communityLink;
        this.communityName = communityName;
        // Locally built instances start with an empty logo rather than a null one.
        logoUrl = "";
    }

    public String getCommunityLink() {
        return community;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.community);
        dest.writeString(this.communityName);
        dest.writeString(this.logoUrl);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * swap the values.
     */
    protected Community(Parcel in) {
        this.community = in.readString();
        this.communityName = in.readString();
        this.logoUrl = in.readString();
    }

    public static final Creator<Community> CREATOR = new Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel source) {return new Community(source);}

        @Override
        public Community[] newArray(int size) {return new Community[size];}
    };
}
