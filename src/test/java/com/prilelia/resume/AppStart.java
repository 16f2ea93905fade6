package com.prilelia.resume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SharedPrefStore;
import stubserver.StubServer;

/**
 * The app's start (README): the stub server, then the manifest's launcher activity, following each
 * screen it opens and printing its visible texts. -Dstart.login=true starts as a logged-in user.
 * Not one of the tests: surefire leaves it out unless it is named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.get();
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/");
        if (Boolean.getBoolean("start.login")) {
            String email = "demo@example.com";
            server.addAccount(email, "demo-pass", "Demo", "User", "demo-university", true);
            SharedPrefStore prefs = new SharedPrefStore(RuntimeEnvironment.getApplication());
            prefs.putBoolean("login", true);
            prefs.putString("access_token", server.tokenFor(email));
            prefs.putString("user_email", email);
        }
        Activity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        for (int screens = 0; activity != null && screens < 12; screens++) {
            TestServer.await(() -> true);
            Thread.sleep(300);
            TestServer.await(() -> true);
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launch(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("== " + name + ": not in this build");
            return null;
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
