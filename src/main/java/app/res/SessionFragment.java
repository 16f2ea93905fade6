/*
 * Dialog-fragment version of the session-expiry flow. An auth error starts AppUtils.initAsync with
 * a main-looper handler, and onReady shows the expired toast and restarts at SplashScreen with the
 * task cleared. Progress hooks are empty so subclasses can override them.
 */
package app.res;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prilelia.resume.R;
import com.prilelia.resume.SplashScreen;

import app.config.AppUtils;
import app.config.AppUtils.ReadyCallback;
import app.mvp.View2;

public class SessionFragment extends DialogFragment implements View2, ReadyCallback {

    protected void startSessionCheck() {
        Handler handler = new Handler(Looper.getMainLooper());
        // getActivity() is null once the fragment is detached, so this should run while the
        // fragment is attached.
        AppUtils.initAsync(getActivity(), handler, this);

    }

    @Override
    public void onReady(Context context) {
        Toast.makeText(context, R.string.session_expired, Toast.LENGTH_SHORT).show();
        Intent i = new Intent(context, SplashScreen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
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
