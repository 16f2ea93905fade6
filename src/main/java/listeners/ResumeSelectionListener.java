/*
 * Callback passing the ResumeInfo of the resume the user picked.
 */
package listeners;

import resume.upload.ResumeInfo;

/**
 * The resume picked to ask feedback on.
 */
public interface ResumeSelectionListener {
    void onResumeSelected(ResumeInfo resumeInfo);
}
