/*
 * Gson-mapped holder for a LinkedIn profile's id and localized first name; with no setters, only
 * Gson reflection fills the fields.
 */
package com.prilelia.resume.data.model.linkedin;

import com.google.gson.annotations.SerializedName;

public class LinkedinUser {

    @SerializedName("id") private String id;
    @SerializedName("localizedFirstName") private String localizedFirstName;

    public String getId() {
        return id;
    }

    public String getLocalizedFirstName() {
        return localizedFirstName;
    }
}
