package com.prilelia.resume.reg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.settings.accounts.AccountSettingsActivity;
import com.prilelia.resume.settings.accounts.ChangePasswordFragment;
import stubserver.StubServer;

/** Account settings jobs A10-A12, started the way the home screen's profile icon starts them. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private SharedPrefStore prefs;
    private AccountSettingsActivity activity;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
        AccountRepository.resetInstance();
        UserDataRepository.clearInstance();
    }

    /** A logged-in user as the login stores it, then the settings screen. */
    private AccountSettingsActivity open(String email) {
        StubServer server = TestServer.get();
        if (server.account(email) == null) {
            server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        }
        prefs.putBoolean("login", true);
        prefs.putString("access_token", server.tokenFor(email));
        prefs.putString("user_email", email);
        prefs.putString("user_first_name", "Ann");
        prefs.putString("user_last_name", "Lee");
        prefs.putString("user_picture", "/img/user.png");
        activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        return activity;
    }

    private <T extends View> T view(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private TextView text(int id) {
        return view(id);
    }

    @Test
    public void changeTheName() {
        open("name@example.com");
        assertEquals("Ann Lee", text(R.id.name_view).getText().toString());
        view(R.id.edit).performClick();
        text(R.id.first_name_view).setText("Anna");
        text(R.id.last_name_view).setText("Berg");
        view(R.id.save).performClick();
        TestServer.await(() -> text(R.id.name_view).getText().toString().equals("Anna Berg"));
        assertEquals("Berg", TestServer.get().account("name@example.com").lastName);
        assertEquals("Anna", prefs.getString("user_first_name"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        open("pass@example.com");
        view(R.id.change_password_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment change = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(ChangePasswordFragment.class, change.getClass());
        text(R.id.current_password).setText("not-my-password");
        text(R.id.new_password).setText("newpass33");
        text(R.id.confirm_password).setText("newpass33");
        view(R.id.change_button).performClick();
        TextInputLayout current = activity.findViewById(R.id.current_password_layout);
        TestServer.await(() -> current.getError() != null);
        assertEquals("The current password is incorrect.", current.getError().toString());
        assertEquals("secret1", TestServer.get().account("pass@example.com").password);
    }
}
