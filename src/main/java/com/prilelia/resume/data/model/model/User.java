/*
 * Describes a signed-in person: names, email, community email, picture URL, and the community
 * link, name and logo. Gson maps the JSON keys, and Parcelable carries the object between Android
 * components. writeToParcel and the Parcel constructor handle all eight strings in one fixed
 * order. The public constructor fills only the basic identity and community fields.
 */
package com.prilelia.resume.data.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;
    @SerializedName("email") private String email;
    @SerializedName("emailCommunity") private String emailCommunity;
    @SerializedName("picture") private String pictureUrl;
    @SerializedName("community") private String community;
    @SerializedName("communityName") private String communityName;
    @SerializedName("logo") private String logoUrl;

    public User(String firstName, String lastName, String email, String communityLink,
        String communityName) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        // Fields not passed in are set to null, so getEmailCommunity, getPictureUrl and getLogoUrl
        // return null for locally built users, unlike Community, whose logo starts empty.
        emailCommunity = null;
        pictureUrl = null;
        this.community = communityLink;
        this.communityName = communityName;
        logoUrl = null;
    }

    public String getCommunityLink() {
        return community;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailCommunity() {
        return emailCommunity;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.emailCommunity);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.community);
        dest.writeString(this.communityName);
        dest.writeString(this.logoUrl);
    }

    /**
     * Reads each string in the order writeToParcel wrote it; any new field must go at the same
     * position on both sides, or later values shift.
     */
    protected User(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.emailCommunity = in.readString();
        this.pictureUrl = in.readString();
        this.community = in.readString();
        this.communityName = in.readString();
        this.logoUrl = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {return new User(source);}

        @Override
        public User[] newArray(int size) {return new User[size];}
    };
}
