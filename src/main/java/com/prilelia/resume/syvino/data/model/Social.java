/*
 * A social contact with a name and email that Gson reads and that passes between Android
 * components as a Parcelable. isStoredLocally has no JSON annotation and travels in the Parcel as
 * one byte after name and email. Equality and hash code use only the email.
 */
package com.prilelia.resume.syvino.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Social implements Parcelable {
    public static final Creator<Social> CREATOR = new Creator<Social>() {
        @Override
        public Social createFromParcel(Parcel in) {
            return new Social(in);
        }

        @Override
        public Social[] newArray(int size) {
            return new Social[size];
        }
    };
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;

    private boolean isStoredLocally = false;

    /**
     * Read order mirrors writeToParcel: name, email, then a byte where any non-zero value means
     * true.
     */
    public Social(Parcel in) {
        name = in.readString();
        email = in.readString();
        isStoredLocally = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeByte((byte) (isStoredLocally ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact class Social, so subclasses never match. Two contacts with the same
        // email are equal regardless of name or isStoredLocally.
        return obj.getClass() == Social.class && ((Social) obj).getEmail().equals(email);
    }

    @Override
    public int hashCode() {
        return email == null ? 0 : email.hashCode();
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves every field at its default: both strings null and the flag false.
     */
    public Social() {
    }

    public Social(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public boolean isStoredLocally() {
        return isStoredLocally;
    }

    public void setStoredLocally(boolean storedLocally) {
        isStoredLocally = storedLocally;
    }
}
