/*
 * Stand-in for the Dropbox SDK's request settings (see DbxClientV2): the stub server needs none.
 */
package com.dropbox.core;

public class DbxRequestConfig {
    /**
     * The client identifier is ignored here, whereas the SDK keeps it for its requests.
     */
    public DbxRequestConfig(String clientIdentifier) {
    }
}
