/*
 * Streams a file as a PDF request body and reports upload progress percentages to a
 * ProgressListener. writeTo copies the file into the sink in 2048-byte chunks. After each chunk it
 * posts a FileProgressUpdater carrying the running total to the main looper, so the listener runs
 * on the main thread.
 */
package com.prilelia.resume.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class FileUploadBody extends RequestBody {

    private File file;
    ProgressListener listener;
    private Handler handler;

    FileUploadBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/pdf");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before copying and is the denominator for every percentage; for
        // a 5000-byte file the posts give 40, 81 and 100.
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;

        try {
            int read;
            while ((read = in.read(buffer)) != -1) {

                uploaded += read;
                sink.write(buffer, 0, read);
                handler.post(new FileProgressUpdater(uploaded, fileLength));
            }
        } finally {
            in.close();
        }
    }

    private class FileProgressUpdater implements Runnable {
        private long uploaded;
        private long total;

        FileProgressUpdater(long uploaded, long total) {
            this.uploaded = uploaded;
            this.total = total;
        }

        @Override
        public void run() {
            listener.onProgress((int) (100 * uploaded / total));
        }
    }
}
