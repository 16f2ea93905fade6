package com.prilelia.resume.feedback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.data.remote.ResumeApiRepository;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.bulletfeedback.activities.BulletFeedbackActivity;
import com.prilelia.resume.upload.UploadService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadedResumeFeedbackTest {

    @Test
    public void aResumeUploadedThroughTheAppGetsItsBulletFeedback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = TestServer.get();
        server.addAccount("up@example.com", "secret1", "Ann", "Lee", "demo-university", true);
        String token = server.tokenFor("up@example.com");
        SharedPrefStore prefs = new SharedPrefStore(app);
        prefs.putString("access_token", token);
        ResumeApiRepository.resetInstance();
        File file = new File(app.getCacheDir(), "cv.pdf");
        try (FileWriter w = new FileWriter(file)) {
            w.write("%PDF-1.4\nEXPERIENCE\n- Led a team of 5 engineers to ship 3 apps\n");
        }
        Intent upload = new Intent(app, UploadService.class).putExtra("access_token", token).putExtra("file_path", file.getPath());
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        TestServer.await(() -> server.resumes.values().stream().anyMatch(r -> "up@example.com".equals(r[1])));
        long id = server.resumes.values().stream().filter(r -> "up@example.com".equals(r[1])).mapToLong(r -> (Long) r[0]).findFirst().getAsLong();
        prefs.putLong("resume_id", id);

        BulletFeedbackActivity screen = Robolectric.buildActivity(BulletFeedbackActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", ((CheckBox) screen.findViewById(R.id.green)).getText().toString());
    }
}
