/*
 * Base activity for screens that can hit an expired session. Every onStart begins a Branch session
 * for this activity. When a presenter reports an auth error, showAuthError hands this activity and
 * a main-looper handler to AppUtils.initAsync. When AppUtils calls onReady back, the user sees a
 * session-expired toast and is sent to SplashScreen in a new task. The progress hooks do nothing
 * here so that subclasses can override them.
 */
package app.res;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelia.resume.R;
import com.prilelia.resume.SplashScreen;

import app.config.AppUtils;
import app.config.AppUtils.ReadyCallback;
import app.mvp.View2;

import org.json.JSONObject;

public class SessionActivity extends AppCompatActivity implements View2, ReadyCallback {

    /**
     * Branch callback; the result is ignored.
     */
    private static void handleBranchResponse(JSONObject referringParams, io.branch.referral.BranchError error) {
    }

    /**
     * Initialize Branch for this activity.
     */
    protected void initBranch() {
        // Runs on every onStart, not only on first creation, so returning to the activity starts
        // the session again.
        io.branch.referral.Branch.getInstance().initSession((referringParams, error) -> {
            SessionActivity.handleBranchResponse(referringParams, error);
        }, null, this);
    }

    protected void startSessionCheck() {
        Handler handler = new Handler(getMainLooper());
        AppUtils.initAsync(this, handler, this);
    }

    @Override
    public void onReady(Context context) {
        Toast.makeText(context, R.string.session_expired, Toast.LENGTH_SHORT).show();
        Intent i = new Intent(context, SplashScreen.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // cannot return to a screen that needs the expired session.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initBranch();
    }

    @Override
    public void showAuthError() {
        startSessionCheck();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
