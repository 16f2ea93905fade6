package com.dropbox.core.v2.files;

import com.google.gson.annotations.SerializedName;

/** Stand-in for the Dropbox SDK's entry metadata (see DbxClientV2). */
public class Metadata {
    @SerializedName(".tag") String tag;
    @SerializedName("name") String name;
    @SerializedName("path_lower") String pathLower;

    public String getName() {
        return name;
    }

    public String getPathLower() {
        return pathLower;
    }
}
