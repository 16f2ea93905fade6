package com.prilelia.resume.home;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import com.prilelia.resume.resumehistory.ResumeAdapter;
import com.prilelia.resume.upload.UploadPresenterImpl;
import com.prilelia.resume.upload.UploadService;
import com.prilelia.resume.upload.UploadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import analytics.NoteDataSource;
import app.linkedin.model.RemainingResponse;
import app.prefs.SharedPrefStore;
import app.resume.feedback.ResumeFeedbackPresenter;
import app.resume.repository.ResumeRepository;
import app.resume.storage.LocalResumeRepository;
import contract.ResumeFeedbackView;
import data.ResumeRepositoryImpl;
import resume.upload.ResumeInfo;
import scheduler.SchedulerProvider;
import stubserver.StubServer;
import summary.Comment;

/** The home list (ResumeFeedbackPresenter over the resume repositories) and the upload service. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest extends AppTest {
    private Context app;
    private String token;
    private String email;
    private final List<Intent> broadcasts = new ArrayList<>();

    /** Records what the presenter shows. */
    static class ListView implements ResumeFeedbackView {
        List<ResumeInfo> resumes;
        final List<Long> updated = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        boolean empty;
        public void onMessage(String message) { }
        public void onItemChanged(int position) { }
        public void showSnackbar(String message) { messages.add(message); }
        public void onResumeChanged(long resumeId) { }
        public void onResumeStatusChanged(long resumeId, ResumeStatus status) { }
        public void onResumeUpdated(long resumeId, ResumeData resumeData) { updated.add(resumeId); }
        public void setRefreshing(boolean refresh) { }
        public void onNetworkError() { }
        public void onEmptyState() { empty = true; }
        public void onResumesLoaded(List<ResumeInfo> list) { resumes = list; }
        public void onSuggestionsLoaded(List<Comment> comments) { }
        public void onLoadError(Throwable exception) { }
        public void showAuthError() { }
        public void showProgress() { }
        public void hideProgress() { }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer server = TestServer.get();
        email = "home" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        token = server.tokenFor(email);
        new SharedPrefStore(app).putString("access_token", token);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("upload_permission"));
    }

    private Intent upload(String text) throws Exception {
        return upload(text, false);
    }

    /** Uploads text as cv.pdf, by path or as a content Uri. */
    private Intent upload(String text, boolean asUri) throws Exception {
        File file = new File(app.getCacheDir(), "cv.pdf");
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        broadcasts.clear();
        Intent intent = new Intent(app, UploadService.class).putExtra("access_token", token);
        if (asUri) {
            intent.putExtra("file_uri", Uri.fromFile(file)).putExtra("file_name", "cv.pdf").putExtra("file_size", file.length());
        } else {
            intent.putExtra("file_path", file.getPath());
        }
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        TestServer.await(() -> !broadcasts.isEmpty() && (broadcasts.get(broadcasts.size() - 1).getIntExtra("progress", 0) == 200
                || broadcasts.get(broadcasts.size() - 1).getBooleanExtra("key_error", false)));
        return broadcasts.get(broadcasts.size() - 1);
    }

    /** What the upload card's presenter shows as uploads left. */
    private int remainingUploads() {
        int[] remaining = {-1};
        UploadPresenterImpl presenter = new UploadPresenterImpl();
        presenter.attachView(new UploadView() {
            public void showLoading() { }
            public void showUploadResult(RemainingResponse result) { remaining[0] = result.getRemaining(); }
            public void showError(String msg) { }
            public void showAuthError() { }
            public void showProgress() { }
            public void hideProgress() { }
        });
        presenter.startUpload(token);
        TestServer.await(() -> remaining[0] >= 0);
        return remaining[0];
    }

    private ListView loadList() {
        ResumeFeedbackPresenter presenter = new ResumeFeedbackPresenter(
                ResumeRepository.getInstance(ResumeRepositoryImpl.getInstance(token), LocalResumeRepository.getInstance(app)),
                new NoteDataSource(app), new SchedulerProvider());
        ListView view = new ListView();
        presenter.attachView(view);
        presenter.loadResumeList(true);
        return view;
    }

    @Test
    public void uploadedResumeIsAnalysedAndListedWithItsScores() throws Exception {
        Intent done = upload("%PDF-1.4\nEXPERIENCE\n- Led a team of 5 engineers to ship the app\n- Wrote the release notes for each version\nSKILLS\n- Java and teamwork\n");
        assertEquals("Resume uploaded successfully.", done.getStringExtra("message"));
        assertTrue(broadcasts.get(0).getIntExtra("progress", -1) <= 100);
        assertEquals(4, remainingUploads());

        ListView view = loadList();
        TestServer.await(() -> !view.updated.isEmpty());
        ResumeInfo resume = view.resumes.get(0);
        assertEquals("cv.pdf", resume.getFilename());
        assertEquals("done", resume.getStatus());
        assertEquals(1, resume.getState());
        // The stub's rule (FeedbackEndpoints): 3 bullets, 2 of 3 sections, "team".
        assertEquals(30, resume.getScaleX());
        assertEquals(10, resume.getScaleY());
        assertEquals(8, resume.getScaleZ());
        assertEquals(48, resume.getZoom());

        // The result row of the list shows them.
        ResumeAdapter adapter = new ResumeAdapter(app, view.resumes, null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme)), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("cv", ((TextView) row.itemView.findViewById(R.id.filename)).getText().toString());
        assertEquals("8", ((TextView) row.itemView.findViewById(R.id.competency)).getText().toString());
    }

    @Test
    public void uploadByUriCompletes() throws Exception {
        assertEquals(200, upload("%PDF-1.4\n", true).getIntExtra("progress", 0));
    }

    @Test
    public void emptyAccountShowsTheEmptyState() {
        ListView view = loadList();
        TestServer.await(() -> view.empty);
    }

    @Test
    public void uploadWithNoneLeftReportsTheServerError() throws Exception {
        TestServer.get().account(email).customization.put("number_of_uploads", 0);
        Intent failed = upload("%PDF-1.4\n");
        assertEquals(403, failed.getIntExtra("key_error_code", 0));
    }
}
