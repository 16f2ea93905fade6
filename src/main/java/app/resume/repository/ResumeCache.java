/*
 * Declares the resume data operations that ResumeRepository delegates to a remote and a local
 * implementation and also exposes itself. Reads return Rx Observables, while saves and
 * markListStale are plain void calls.
 */
package app.resume.repository;

import com.prilelia.resume.data.model.SyncModel;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import summary.Comment;
import resume.upload.ResumeInfo;

import java.util.List;

import rx.Observable;

public interface ResumeCache {
    Observable<ResumeInfo> getProfile();
    Observable<ResumeStatus> getResumeStatus(long resumeId, boolean refresh);
    Observable<ResumeData> getResumeData(long resumeId);
    Observable<List<Comment>> getSections(long resumeId);
    void saveSections(long resumeId, List<Comment> list);
    /**
     * In ResumeRepository this makes the next getResumeList skip local data and read from remote
     * only.
     */
    void markListStale();
    Observable<List<ResumeInfo>> getResumeList();
    void saveResumeData(long resumeId, ResumeData resumeData);
    void saveResumeStatus(long resumeId, ResumeStatus resumeStatus);
    void saveResumeList(List<ResumeInfo> list);
    Observable<SyncModel> accountSync();
}
