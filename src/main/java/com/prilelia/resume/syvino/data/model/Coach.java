/*
 * Holds one coach as Gson reads it from the JSON keys named in the annotations, plus a local flag
 * that the rest of the app sets through setStoredLocally.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coach of the user's network; storedLocally marks one already picked as a reviewer.
 */
public class Coach {
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;
    @SerializedName("profile_pic_url")
    private String profile_pic_url;
    @SerializedName("summary")
    private String summary;
    /**
     * No SerializedName here, so Gson maps this field under its own name; it is false until
     * setStoredLocally changes it.
     */
    private boolean storedLocally;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isStoredLocally() {
        return storedLocally;
    }

    public void setStoredLocally(boolean storedLocally) {
        this.storedLocally = storedLocally;
    }
}
