/*
 * Stand-in for the Dropbox SDK's download (see DbxClientV2): the file's metadata and its bytes.
 */
package com.dropbox.core;

import java.io.IOException;
import java.io.InputStream;

public class DbxDownloader<R> {
    private final R result;
    private final InputStream body;

    public DbxDownloader(R result, InputStream body) {
        this.result = result;
        this.body = body;
    }

    public R getResult() {
        return result;
    }

    public InputStream getInputStream() {
        return body;
    }

    public void close() {
        try {
            body.close();
        } catch (IOException ignored) {
            // as the SDK's close: nothing to report
        }
    }
}
