/*
 * Gson-read lists of coaches and social contacts under "coaches" and "social"; a getter returns
 * null if its key was absent.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Network {
    @SerializedName("coaches")
    private List<Coach> coaches;
    @SerializedName("social")
    private List<Social> socials;

    public List<Coach> getCoaches() {
        return coaches;
    }

    public List<Social> getSocials() {
        return socials;
    }
}
