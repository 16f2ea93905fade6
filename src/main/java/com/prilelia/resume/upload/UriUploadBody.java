/*
 * Streams the content behind a Uri as a PDF request body and reports progress to a
 * ProgressListener. The caller supplies the size used as the total. writeTo copies 2048-byte
 * chunks and, after each one, posts a UriProgressUpdater to the main looper, so the listener runs
 * on the main thread.
 */
package com.prilelia.resume.upload;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class UriUploadBody extends RequestBody {

    private final ContentResolver resolver;
    private final Uri uri;
    private final long size;
    final ProgressListener listener;
    private final Handler handler;

    UriUploadBody(ContentResolver resolver, Uri uri, long size, ProgressListener listener) {
        this.resolver = resolver;
        this.uri = uri;
        this.size = size;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/pdf");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream in = resolver.openInputStream(uri);

        // If the resolver returns a null stream, the body stays empty and no progress is sent.
        if (in != null) {
            long uploaded = 0;
            try {
                byte[] buffer = new byte[2048];
                int read;

                while ((read = in.read(buffer)) != -1) {
                    uploaded += read;
                    sink.write(buffer, 0, read);
                    handler.post(new UriProgressUpdater(uploaded, size));
                }
            } finally {
                in.close();
            }
        }
    }

    private class UriProgressUpdater implements Runnable {
        private long uploaded;
        private long total;

        UriProgressUpdater(long uploaded, long total) {
            this.uploaded = uploaded;
            this.total = total;
        }

        @Override
        public void run() {
            // A size of zero or less means no progress is reported; with a size of 10000 and 4096
            // bytes sent, 409600 / 10000 truncates to 40.
            if (total > 0) {
                listener.onProgress((int) (100 * uploaded / total));
            }
        }
    }
}
