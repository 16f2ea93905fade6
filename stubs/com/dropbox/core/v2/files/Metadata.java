/* Stand-in for the Dropbox SDK's entry metadata (see DbxClientV2). */
package com.dropbox.core.v2.files;

import com.google.gson.annotations.SerializedName;

public class Metadata {
    @SerializedName("name") String name;
    @SerializedName("path_lower") String pathLower;

    public String getName() {
        return name;
    }

    public String getPathLower() {
        return pathLower;
    }
}
