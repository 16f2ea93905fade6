/*
 * Callback for upload progress; both request bodies invoke it on the main thread.
 */
package com.prilelia.resume.upload;

public interface ProgressListener {
    void onProgress(int percentage); // 0-100
}
