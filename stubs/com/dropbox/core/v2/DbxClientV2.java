/*
 * Stand-in for the Dropbox SDK's client, whose servers can't be reached here: the same calls go to
 * the stub server's Dropbox files (http://<server>/dropbox/2/files/...) with the bearer token.
 */
package com.dropbox.core.v2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.files.DbxUserFilesRequests;

public class DbxClientV2 {
    private final DbxUserFilesRequests files;

    /**
     * The config is ignored, and only the token reaches the requests.
     */
    public DbxClientV2(DbxRequestConfig config, String accessToken) {
        files = new DbxUserFilesRequests(accessToken);
    }

    public DbxUserFilesRequests files() {
        return files;
    }
}
