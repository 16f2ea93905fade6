/*
 * A shared repository instance owns two service proxies made by ApiClient with one id token: one
 * on the main API base URL and one on the accounts base URL. Read methods return RxJava
 * observables from those services. Two responses are reshaped through flatMap: summary entries
 * become Comment objects, and resume metadata becomes ResumeInfo entries with feedback fields
 * copied through a builder.
 */
package data;

import com.prilelia.resume.data.model.SyncModel;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.Alumni;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import com.prilelia.resume.data.model.resumelist.ResumeModules;
import com.prilelia.resume.data.model.resumelist.ScoreTypes;
import com.prilelia.resume.data.model.resumelist.Scores;
import com.prilelia.resume.data.model.resumelist.SectionCount;
import com.prilelia.resume.data.model.resumelist.SummaryCover;
import com.prilelia.resume.data.model.resumelist.SummaryData;
import com.prilelia.resume.rest.ApiInterface;
import com.prilelia.resume.rest.api.AccountService;
import com.prilelia.resume.resumehistory.data.ResumeFeedback;
import com.prilelia.resume.resumehistory.data.ResumeMetadata;

import app.config.ApiEndpoints;

import app.network.ApiClient;

import summary.Comment;

import resume.upload.ResumeInfo;

import java.util.ArrayList;
import java.util.List;

import app.resume.repository.ResumeCache;

/**
 * An application wide singleton used by application to make api calls.
 */
public class ResumeRepositoryImpl implements ResumeCache {

    /**
     * The instance is shared by all callers, and lock guards only its creation.
     */
    private static ResumeRepositoryImpl instance;
    private final static Object lock = new Object();

    private final ApiInterface api;
    private final AccountService accountService;

    private  ResumeRepositoryImpl(String idToken) {
        api = ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.rpBaseUrl, idToken);
        accountService = ApiClient.createServiceWithToken(AccountService.class, ApiEndpoints.accountsBaseUrl, idToken);
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Double-checked creation. The first check skips the lock once an instance exists, and the
     * second check, inside the lock, stops two threads that both saw null from each building one.
     * The token is used only when an instance is created. Later calls return the first instance
     * whatever token they pass, until clearInstance sets it back to null.
     */
    public static ResumeRepositoryImpl getInstance(String idToken) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ResumeRepositoryImpl(idToken);
                }
            }
        }
        return instance;
    }

    @Override
    public rx.Observable<ResumeInfo> getProfile() {
        return null;
    }

    @Override
    public void saveResumeList(List<ResumeInfo> list) {
    }

    @Override
    public void saveResumeData(long resumeId, ResumeData data) {
    }

    @Override
    public void saveSections(long id, List<Comment> data) {
    }

    @Override
    public void markListStale() {

    }

    @Override
    public void saveResumeStatus(long id, ResumeStatus data) {
    }

    @Override
    public rx.Observable<SyncModel> accountSync() {
        return accountService.accountSync();
    }

    @Override
    public rx.Observable<ResumeStatus> getResumeStatus(long resumeId, boolean forPdf) {
        // The boolean is sent as an int flag: true sends 1 and false sends 0.
        return api.getResumeParsedStatus(resumeId, forPdf ? 1 : 0);
    }

    @Override
    public rx.Observable<ResumeData> getResumeData(long id) {
        // Names the seven modules the server is asked to include in the resume data response.
        ResumeModules resume_modules = new ResumeModules("scores", "score_types", "bullet_level_feedback_counts",
                "summary", "alumni", "section_level_feedback_present", "targeted_feedback_counts");
        return api.getResumeData(id, resume_modules);
    }

    @Override
    public rx.Observable<List<Comment>> getSections(long id) {
        // Requests only the summary module and maps each emitted SummaryCover into a list of
        // comments.
        return api.getSummaryData(id, "summary").flatMap(ResumeRepositoryImpl::toSummaryItems);
    }

    @Override
    public rx.Observable<List<ResumeInfo>> getResumeList() {
        // Each emitted metadata list is filtered and mapped by toResumeItems into one ResumeInfo
        // list.
        return api.getResumeList().flatMap(ResumeRepositoryImpl::toResumeItems);
    }


    /**
     * Builds a {@link Comment comment} for each summary entry and wraps the list in an observable.
     *
     * @param coverList cover
     * @return observable of the built comments
     */
    private static rx.Observable<List<Comment>> toSummaryItems(SummaryCover coverList) {
        // Keeps server order: entry i becomes comment i, built from its improvement value and its
        // feedback title and description. An empty summary list gives an observable of an empty
        // list.
        List<Comment> comments = new ArrayList<>();
        for (int i = 0; i < coverList.getSummaryDataList().size(); i++) {
            SummaryData summaryData = coverList.getSummaryDataList().get(i);
            comments.add(new Comment(summaryData.getImprovement(), summaryData.getSummaryFeedback().getTitle(),
                    summaryData.getSummaryFeedback().getDescription()));
        }
        return rx.Observable.just(comments);
    }

   /**
    * Keeps only resume-product entries. Status "done" gives a full entry in state 1, "processing"
    * or "failed" gives a bare entry in state 0, and any other status is dropped, so the output can
    * be shorter than the input.
    */
   private static rx.Observable<List<ResumeInfo>> toResumeItems(List<ResumeMetadata> resumes) {
        List<ResumeInfo> resumeInfo = new ArrayList<>();
        for (ResumeMetadata resumeMetadata : resumes) {
            if (!resumeMetadata.isResumeProduct()) {
                continue;
            }

            // equals is called on getStatus(), so a null status throws a NullPointerException
            // here.
            if (resumeMetadata.getStatus().equals("done")) {
                ResumeFeedback resumeFeedback = resumeMetadata.getResumeFeedback();

                int[] bulletFeedbackCount = resumeFeedback.getBulletFeedbackCount();
                ScoreTypes scoreTypes = resumeFeedback.getScoreTypes();
                Scores scores = resumeFeedback.getScores();
                Alumni alumni = resumeFeedback.getAlumni();
                SectionCount[] targetedFeedbackCounts = resumeFeedback.getTargetedFeedbackCounts();
                boolean sectionLevelFeedbackPresent = resumeFeedback.isSectionLevelFeedbackPresent();

                ResumeInfo.Builder resumeInfoBuilder = new ResumeInfo.Builder(resumeMetadata)
                        .setState(1)
                        ;
                // Each optional feedback part is copied only when present. The count array is read
                // at indexes 0 to 2, so it needs at least three elements; for example, {4, 2, 7}
                // calls setPageSize(4, 2, 7).
                if (bulletFeedbackCount != null) {
                    resumeInfoBuilder.setPageSize(bulletFeedbackCount[0], bulletFeedbackCount[1], bulletFeedbackCount[2]);
                }

                if (scoreTypes != null) {
                    resumeInfoBuilder.setOffset(scoreTypes.getImpactType(), scoreTypes.getPresentationType(), scoreTypes.getCompetencyType());
                }

                if (scores != null) {
                    resumeInfoBuilder.setScale(scores.getImpact(), scores.getPresentation(), scores.getCompetencies(), scores.getTotal());
                }

                if (alumni != null) {
                    resumeInfoBuilder.setPreviewUrl(alumni.getFunction());
                }

                // The section flag is always set. The margins below also need the counts array,
                // with at least three SectionCount elements read at indexes 0 to 2.
                resumeInfoBuilder.setLandscape(sectionLevelFeedbackPresent);

                if (sectionLevelFeedbackPresent && targetedFeedbackCounts != null) {
                    resumeInfoBuilder.setMargins(targetedFeedbackCounts[0].getCount(), targetedFeedbackCounts[1].getCount(), targetedFeedbackCounts[2].getCount());
                }

                resumeInfo.add(resumeInfoBuilder.build());
            } else if (resumeMetadata.getStatus().equals("processing") || resumeMetadata.getStatus().equals("failed")) {
                resumeInfo.add(new ResumeInfo.Builder(resumeMetadata)
                        .setState(0)
                        .build());
            }
        }

      // Emits the whole list as one item, so getResumeList yields one list per server response.
      return rx.Observable.just(resumeInfo);
   }
}
