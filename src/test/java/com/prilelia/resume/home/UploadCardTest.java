package com.prilelia.resume.home;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.upload.FileUpload;
import com.prilelia.resume.upload.UploadService;
import com.prilelia.resume.upload.dropbox.DropboxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.prefs.SharedPrefStore;
import stubserver.StubServer;

/** The upload card (FileUpload) in a plain activity: uploads left, a Dropbox pick uploaded, none left. */
@RunWith(RobolectricTestRunner.class)
public class UploadCardTest extends AppTest {
    private AppCompatActivity host;
    private String email;

    @Before
    public void setUp() {
        StubServer server = TestServer.get();
        email = "card" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        new SharedPrefStore(RuntimeEnvironment.getApplication()).putString("access_token", server.tokenFor(email));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View openCard(String heading) {
        FileUpload.newInstance().show(host.getSupportFragmentManager(), "file_upload");
        View[] card = new View[1];
        TestServer.await(() -> {
            DialogFragment f = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("file_upload");
            card[0] = f == null ? null : f.getView();
            return card[0] != null && heading.equals(((TextView) card[0].findViewById(R.id.heading)).getText().toString());
        });
        return card[0];
    }

    @Test
    public void dropboxPickIsUploadedAndTheCardCloses() throws Exception {
        View card = openCard("Uploads (5 left)");
        card.findViewById(R.id.dropbox).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(DropboxActivity.class.getName(), pick.getComponent().getClassName());

        ActivityController<DropboxActivity> controller = Robolectric.buildActivity(DropboxActivity.class, pick).setup();
        controller.pause().stop().restart().start().resume();
        DropboxActivity dropbox = controller.get();
        PickerTest.tap(dropbox, "resumes");
        PickerTest.tap(dropbox, "cv.pdf");
        TestServer.await(dropbox::isFinishing);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(dropbox).getResultIntent());

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        TestServer.await(() -> host.getSupportFragmentManager().findFragmentByTag("file_upload") == null);
        openCard("Uploads (4 left)");
    }

    @Test
    public void noUploadsLeftOffersUpgradeAndInvite() {
        TestServer.get().account(email).customization.put("number_of_uploads", 0);
        new SharedPrefStore(RuntimeEnvironment.getApplication()).putBoolean("can_pay", true);
        View card = openCard("No Uploads left");
        assertEquals(View.VISIBLE, card.findViewById(R.id.upgrade_button).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.invite_button).getVisibility());
        assertTrue(card.findViewById(R.id.bottom_toolbar).getVisibility() != View.VISIBLE);
    }
}
