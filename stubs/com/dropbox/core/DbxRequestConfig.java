package com.dropbox.core;

/**
 * Stand-in for the Dropbox SDK's request settings (see DbxClientV2): the client's name.
 */
public class DbxRequestConfig {
    final String clientIdentifier;

    public DbxRequestConfig(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }
}
