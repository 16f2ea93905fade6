/*
 * Drives the account settings screen under Robolectric against the stub server. Each test seeds an
 * account and the login preferences, builds AccountSettingsActivity, and clicks through its views,
 * dialogs and fragments. It then checks both the server's account and the stored preferences.
 * Views are read only after the main looper is idled, so work posted to it has run. Robolectric
 * only records the activities and services the screen starts, so the tests take each started
 * intent from the shadow, run the cropper and the upload or remove service by hand, and feed their
 * results back to the screen.
 */
package com.prilelia.resume.reg;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.profileservices.RemoveProfileService;
import com.prilelia.resume.profileservices.UploadProfileService;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import com.prilelia.resume.settings.accounts.AccountSettingsActivity;
import com.prilelia.resume.settings.accounts.ChangePasswordFragment;
import com.prilelia.resume.settings.accounts.ProfileViewerFragment;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

/** Account settings jobs A10-A12, started the way the home screen's profile icon starts them. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AppTest {
    /**
     * Rebuilt before every test over the application context; open writes the login keys through
     * it and the assertions read them back.
     */
    private SharedPrefStore prefs;
    /**
     * Set by open and read by view, so a test must call open before looking up any view.
     */
    private AccountSettingsActivity activity;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
    }

    /** A logged-in user as the login stores it, then the settings screen. */
    private AccountSettingsActivity open(String email) {
        StubServer server = TestServer.get();
        // Adds the account only when it is absent, so a second open with the same email keeps the
        // existing account and its password.
        if (server.account(email) == null) {
            server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        }
        // Writes the flag, the server's token for this email and the profile fields before
        // buildActivity, so the screen finds them when it is created.
        prefs.putBoolean("login", true);
        prefs.putString("access_token", server.tokenFor(email));
        prefs.putString("user_email", email);
        prefs.putString("user_first_name", "Ann");
        prefs.putString("user_last_name", "Lee");
        // The picture comes from the server's account, so it matches whatever that account already
        // holds.
        prefs.putString("user_picture", server.account(email).picture);
        // setup() takes the activity through create, start and resume, so its views exist when
        // open returns.
        activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        return activity;
    }

    private <T extends View> T view(int id) {
        // Idles the main looper first, so posted UI work has run before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /**
     * Narrows view's generic result to TextView; the call fails with a cast error if the id is not
     * a TextView.
     */
    private TextView text(int id) {
        return view(id);
    }

    @Test
    public void changeTheName() {
        open("name@example.com");
        // The name view joins the stored first and last names with a space.
        assertEquals("Ann Lee", text(R.id.name_view).getText().toString());
        view(R.id.edit).performClick();
        text(R.id.first_name_view).setText("Anna");
        text(R.id.last_name_view).setText("Berg");
        view(R.id.save).performClick();
        // The save reaches the server asynchronously, so the test waits for the name view to
        // change before it checks the server and the stored first name.
        TestServer.await(() -> text(R.id.name_view).getText().toString().equals("Anna Berg"));
        assertEquals("Berg", TestServer.get().account("name@example.com").lastName);
        assertEquals("Anna", prefs.getString("user_first_name"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        open("pass@example.com");
        view(R.id.change_password_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button puts ChangePasswordFragment into the fragment container; the idle above lets
        // that transaction commit before it is read.
        Fragment change = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(ChangePasswordFragment.class, change.getClass());
        text(R.id.current_password).setText("not-my-password");
        text(R.id.new_password).setText("newpass33");
        text(R.id.confirm_password).setText("newpass33");
        view(R.id.change_button).performClick();
        TextInputLayout current = activity.findViewById(R.id.current_password_layout);
        // The refusal arrives asynchronously and is shown as the error of the current password's
        // layout.
        TestServer.await(() -> current.getError() != null);
        assertEquals("The current password is incorrect.", current.getError().toString());
        // The account keeps the password that open gave it, so the refused change altered nothing
        // on the server.
        assertEquals("secret1", TestServer.get().account("pass@example.com").password);
    }

    @Test
    public void pickCropAndUploadAPicture() throws Exception {
        open("photo@example.com");
        view(R.id.profile_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the picture opens a chooser dialog: item 0 starts the gallery pick, item 1 the
        // camera, and item 2 the removal, as these tests use them.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 0, 0);

        // Writes a 40 by 40 PNG into the cache directory as the image the gallery returns, so the
        // cropper has a file it can decode.
        File file = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the recorded gallery request with RESULT_OK and the file's URI, as the gallery
        // would.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The gallery result makes the screen start the cropper next; its intent is built into a
        // real CropImageActivity, so the crop result comes from the library itself.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The result code and intent that the cropper set are fed back to the screen under the
        // crop request.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent upload = shadowOf(activity).getNextStartedService();
        // The cropped image goes to UploadProfileService, whose start is only recorded;
        // startCommand with start id 1 runs it as the system would.
        Robolectric.buildService(UploadProfileService.class, upload).create().startCommand(0, 1);
        // Once the upload reply is saved, the stored picture becomes a URL on the local stub
        // server, and the test waits for that prefix.
        TestServer.await(() -> prefs.getString("user_picture").startsWith("http://127.0.0.1:"));
        assertEquals(TestServer.get().account("photo@example.com").picture, prefs.getString("user_picture"));

        // the home screen's drawer header shows the picture the server serves there
        Activity home = Robolectric.buildActivity(ResumeListActivity.class).setup().get();
        // The home list loads the stored picture into its profile icon; a BitmapDrawable there
        // shows that the image was fetched and decoded.
        ImageView icon = home.findViewById(R.id.profile_icon);
        TestServer.await(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void takeAPhotoStartsTheCamera() {
        open("camera@example.com");
        view(R.id.profile_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the chooser starts an image capture for a result.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture's output extra is a content URI, not a file URI.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void viewThePictureThenRemoveIt() {
        open("remove@example.com");
        // Both the server and the preferences get a picture path after the activity is built; the
        // click then opens the viewer fragment rather than the chooser, as the assertion checks.
        TestServer.get().account("remove@example.com").picture = "/img/profile/me.jpeg";
        prefs.putString("user_picture", "/img/profile/me.jpeg");
        view(R.id.profile_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProfileViewerFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());

        shadowOf(activity).clickMenuItem(R.id.edit);
        // Each idle lets the dialog shown by the previous click appear before getLatestDialog
        // reads it; item 2 asks for a confirmation, which the positive button accepts.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting starts RemoveProfileService, which is run by hand like the upload service.
        Intent remove = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(RemoveProfileService.class, remove).create().startCommand(0, 1);
        // After the removal, both the stored picture and the server's account hold the default
        // user image path.
        TestServer.await(() -> prefs.getString("user_picture").equals("/img/user.png"));
        assertEquals("/img/user.png", TestServer.get().account("remove@example.com").picture);
    }
}
