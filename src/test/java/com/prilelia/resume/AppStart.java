/*
 * Drives the app under Robolectric from its launcher activity against a stub server and prints
 * each screen's visible texts. follow walks from each activity to the next one it started and runs
 * the services started along the way. It keeps a stack of activities waiting for results and
 * passes each result back once the started activity finishes. A login run repeats the walk with
 * credentials before the plain launch.
 */
package com.prilelia.resume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Supplier;

import com.prilelia.resume.registration.RegistrationActivity;
import stubserver.StubServer;

/**
 * The app's start (README): the stub server, then the manifest's launcher activity, following each
 * screen it opens and printing its visible texts. The start is the host: it runs each service the
 * app starts and hands each result back to the activity that asked for it. -Dstart.login=true
 * starts with a verified account on the server: the user logs in on the registration screen, then
 * launches the app a second time, as a returning user.
 * Not one of the tests: surefire leaves it out unless it is named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.get();
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/");
        // Both runs start from this same intent for InitialActivity.
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class);
        // Boolean.getBoolean reads a system property and is false when it is absent, so a plain
        // run does one launch only.
        if (Boolean.getBoolean("start.login")) {
            server.addAccount("demo@example.com", "demo-pass", "Demo", "User", "demo-university", true);
            follow(launcher, "demo@example.com", "demo-pass");
            System.out.println("-- second launch");
        }
        follow(launcher, null, null);
    }

    /**
     * Starts the intent's activity and follows the screens it opens; with an email, logs in on the
     * registration screen. Answers the last screen reached.
     */
    public static Activity follow(Intent intent, String email, String password) throws Exception {
        // An entry is pushed only for a start that expects a result, and popped when that started
        // activity finishes.
        Deque<Object[]> callers = new ArrayDeque<>(); // {caller, its request, the activity started}
        Activity activity = launch(intent);
        // At most 12 screens are visited, so screens that keep opening each other still end the
        // walk; a launch that gives null also ends it.
        for (int screens = 0; activity != null && screens < 12; screens++) {
            print(activity);
            // Services started while the screen came up run until they stop themselves before the
            // next started activity is read.
            runServices();
            if (email != null && activity instanceof RegistrationActivity) {
                logIn((RegistrationActivity) activity, email, password);
            }
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // A screen that finished without starting another, and is the one on top of the stack,
            // returns its result code and data to its caller. The caller then becomes current and
            // is checked for a screen it started in response.
            if (next == null && activity.isFinishing() && !callers.isEmpty() && callers.peek()[2] == activity) {
                Object[] caller = callers.pop();
                shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
                activity = (Activity) caller[0];
                next = shadowOf(activity).getNextStartedActivityForResult();
            }
            // No further start, or an implicit intent with no component, ends the walk at the
            // current screen.
            if (next == null || next.intent.getComponent() == null) {
                return activity;
            }
            Activity started = launch(next.intent);
            // A negative request code marks a plain startActivity, which expects no result, so it
            // gets no stack entry.
            if (next.requestCode >= 0) {
                callers.push(new Object[]{activity, next.intent, started});
            }
            activity = started;
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws InterruptedException {
        // The activity class is loaded by name; if it is missing, a note is printed and the null
        // result ends the walk.
        String name = intent.getComponent().getClassName();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // setup drives the activity through create, start, resume and visible, so the screen
            // is fully shown before settle runs.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            System.out.println("== " + name + ": not in this build");
            return null;
        }
    }

    private static void settle() throws InterruptedException {
        // Waits through TestServer.await, pauses 300 ms for posted work, then waits again; it runs
        // after each launch and before a child screen is read.
        TestServer.await(() -> true);
        Thread.sleep(300);
        TestServer.await(() -> true);
    }

    /** Runs each service that the app started, as the system does, until it stops itself. */
    @SuppressWarnings("unchecked")
    private static void runServices() throws Exception {
        Intent intent;
        // Drains the application's queue of started services one at a time; a service started
        // while another runs is picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("== service " + name);
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent)
                    .create().startCommand(0, 1).get();
            // The next queued service runs only once this one has stopped itself.
            TestServer.await(() -> shadowOf(service).isStoppedBySelf());
        }
    }

    /** The registration screen's email login, as a user does it: the school, the email, the password. */
    private static void logIn(RegistrationActivity activity, String email, String password) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.skip);
        RecyclerView schools = activity.findViewById(R.id.school_recycler_view);
        // Clicks the skip menu item, then waits until the school list holds more than one entry.
        TestServer.await(() -> schools.getAdapter().getItemCount() > 1);
        TextView school = activity.findViewById(R.id.edit_school);
        school.requestFocus();
        school.setText("Demo");
        // Typing Demo must narrow the list to exactly one school, with its row laid out, before
        // that row is clicked.
        TestServer.await(() -> schools.getAdapter().getItemCount() == 1 && schools.getChildCount() == 1);
        schools.getChildAt(0).performClick();
        activity.findViewById(R.id.submit).performClick();
        // The email and password go into two child screens found by tag, in that order.
        submit(activity, "STATUS_FRAGMENT", R.id.email, email);
        submit(activity, "LOGIN_FRAGMENT", R.id.password, password);
        // Login counts as done when the registration activity finishes; follow's next step then
        // finds it finishing.
        TestServer.await(activity::isFinishing);
    }

    /** Fills the field of the provider screen's child with this tag, once it is shown, and submits it. */
    private static void submit(RegistrationActivity activity, String tag, int field, String value) throws InterruptedException {
        // Looked up again on each call, since the fragment in the container and its child can
        // change between checks.
        Supplier<Fragment> child = () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag(tag);
        // The field can be filled only once the child fragment exists and has its view.
        TestServer.await(() -> child.get() != null && child.get().getView() != null);
        settle();
        print(activity);
        ((TextView) child.get().getView().findViewById(field)).setText(value);
        child.get().getView().findViewById(R.id.submit).performClick();
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is read, and only while it is showing.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that isn't VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; each TextView adds its whole text as one entry, in depth-first
        // layout order.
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
