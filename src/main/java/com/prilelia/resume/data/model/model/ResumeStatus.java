/*
 * Snapshot of resume processing returned as JSON: a status string, the module name, an error
 * message and a nested Progress read from the progress_bar key. The constructor stores all four
 * values as given, nulls included.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class ResumeStatus {
    @SerializedName("status") private String status;
    @SerializedName("module") private String module;
    @SerializedName("error") private String error;
    @SerializedName("progress_bar") private Progress progress;

    public ResumeStatus(String status, String module, String error, Progress progress) {
        this.status = status;
        this.module = module;
        this.error = error;
        this.progress = progress;
    }

    public String getError() {
        return error;
    }

    public String getModule() {
        return module;
    }

    public Progress getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }
}
