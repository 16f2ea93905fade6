/*
 * Reports whether an account exists and what it may do next. It holds flags for existence,
 * verification, approval, registration and proceeding, plus the community it can register on, the
 * field names required at registration and at login, and the user record. Gson fills it from JSON
 * keys, and Parcelable lets it travel between Android components, with Community and User nested
 * as their own Parcelables. writeToParcel and the Parcel constructor must keep the same order.
 */
package com.prilelia.resume.data.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegistrationStatus implements Parcelable {
    @SerializedName("exists") private boolean exists;
    @SerializedName("isVerified") private boolean isVerified;
    @SerializedName("isApproved") private boolean isApproved;
    @SerializedName("canRegister") private boolean canRegister;
    @SerializedName("canProceed") private boolean canProceed;
    @SerializedName("canRegisterOn") private Community canRegisterOn;
    @SerializedName("required") private String[] required;
    @SerializedName("requiredOnLogin") private String[] requiredOnLogin;
    @SerializedName("user") private User user;

    public RegistrationStatus(
        boolean exists, boolean isVerified, boolean isApproved, boolean canRegister,
        boolean canProceed, Community canRegisterOn, String[] required, String[] requiredOnLogin,
        User user
    ) {
        this.exists = exists;
        this.isVerified = isVerified;
        this.isApproved = isApproved;
        this.canRegister = canRegister;
        this.canProceed = canProceed;
        this.canRegisterOn = canRegisterOn;
        this.required = required;
        this.requiredOnLogin = requiredOnLogin;
        this.user = user;
    }

    public boolean canProceed() {
        return canProceed;
    }

    public boolean canRegister() {
        return canRegister;
    }

    public Community canRegisterOn() {
        return canRegisterOn;
    }

    public boolean exists() {
        return exists;
    }

    public String[] getRequired() {
        return required;
    }

    public String[] getRequiredOnLogin() {
        return requiredOnLogin;
    }

    public User getUser() {
        return user;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public boolean isVerified() {
        return isVerified;
    }

    /**
     * Lists only the five booleans, one per line, such as exists: true followed by isVerified:
     * false; the community, the required fields and the user are left out.
     */
    @Override
    public String toString() {
        return String.format(
            "exists: %b\nisVerified: %b\nisApproved: %b\ncanRegister: %b\ncanProceed: %b", exists,
            isVerified, isApproved, canRegister, canProceed
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.exists ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isApproved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canRegister ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canProceed ? (byte) 1 : (byte) 0);
        // Nested objects are written through their own writeToParcel; a null community or user is
        // recorded so that it reads back as null.
        dest.writeParcelable(this.canRegisterOn, flags);
        // String arrays keep their length; a null array reads back as null through
        // createStringArray.
        dest.writeStringArray(this.required);
        dest.writeStringArray(this.requiredOnLogin);
        dest.writeParcelable(this.user, flags);
    }

    protected RegistrationStatus(Parcel in) {
        this.exists = in.readByte() != 0;
        this.isVerified = in.readByte() != 0;
        this.isApproved = in.readByte() != 0;
        this.canRegister = in.readByte() != 0;
        this.canProceed = in.readByte() != 0;
        // Passing the Community class loader lets the Parcel find its CREATOR when unmarshalling;
        // User gets its own loader below.
        this.canRegisterOn = in.readParcelable(Community.class.getClassLoader());
        this.required = in.createStringArray();
        this.requiredOnLogin = in.createStringArray();
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<RegistrationStatus> CREATOR = new Creator<RegistrationStatus>() {
        @Override
        public RegistrationStatus createFromParcel(Parcel source) {
            return new RegistrationStatus(source);
        }

        @Override
        public RegistrationStatus[] newArray(int size) {
            return new RegistrationStatus[size];
        }
    };
}
