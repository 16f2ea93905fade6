/*
 * Brings the app's session up to date before handing control back through a Runnable. start loads
 * the remote Config when AppState has none, then runs refreshSession, which takes one path: a
 * cached user profile ends at once; a stored account fetches the profile and then logs in with the
 * saved email, password and device id; otherwise a saved access token is checked with a session
 * refresh. The successful paths store their results in the AppState singleton before calling
 * onDone, so code run from onDone can read them.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.Account;
import app.session.AppState;

import app.analytics.Analytics;
import app.analytics.Analytics.AnalyticsEvent;

import app.api.AccessToken;
import app.api.Api;
import app.api.Config;
import app.api.Envelope;
import app.api.SessionInfo;
import app.api.UserProfile;

import app.errors.ApiError;

import app.callbacks.ResponseCallback;

public class LoginFlow {

    private final Context context;
    private final Runnable onDone;
    /**
     * Checked by the profile and login callbacks; when true they return before touching AppState
     * or calling onDone.
     */
    private boolean cancelled;

    public LoginFlow(Context context, Runnable onDone) {
        this.context = context;
        this.onDone = onDone;
    }

    private void notifyDone() {
        onDone.run();
    }

    private void refreshSession() {
        if (AppState.getInstance().getUserProfile() == null) {
            if (hasAccount()) { // logged in to app
                UserProfile.fetch(context, new ResponseCallback<UserProfile>(context) {
                    @Override
                    public void onSuccess(UserProfile response) {
                        if (cancelled) return;
                        AppState.getInstance().setUserProfile(response);
                        Account account = AppState.getInstance().getAccount(context);
                        SessionInfo.login(context, account.getEmail(), account.getPassword(), account.getDeviceId(), new ResponseCallback<Envelope<SessionInfo>>(context) {
                            @Override
                            public void onError(ApiError error) {
                                // An unauthorized login ends the flow with the profile already
                                // stored but no session saved; any other error goes to the default
                                // ResponseCallback handling, which here does not call onDone.
                                if (error.getCode().equals("unauthorized")) {
                                    notifyDone();
                                }
                                else {
                                    super.onError(error);
                                }
                            }

                            @Override
                            public void onSuccess(Envelope<SessionInfo> response) {
                                if (cancelled) return;
                                AppState.getInstance().saveSession(context, response.getToken());
                                AppState.getInstance().saveSessionInfo(context, response.getSession());
                                notifyDone();
                            }
                        });
                    }
                });
            } else {
                // not logged in - check if there is an access token available
                AccessToken tok = Api.read(AppState.getInstance().getPrefs(context), "access_token", "access_token", AccessToken.class);
                if (tok != null) {
                    AppState.getInstance().setAccessToken(tok);
                    SessionInfo.refresh(context, new ResponseCallback<SessionInfo>(context) {
                        @Override
                        public void onError(ApiError error) {
                            // invalid token, make sure we won't use it again
                            AppState.getInstance().setAccessToken(null);
                            SharedPreferences.Editor editor = AppState.getInstance().getPrefs(context).edit();
                            editor.remove("access_token");
                            // commit writes synchronously, so the key is gone from preferences
                            // before refreshSession reads them again; the retry runs the same
                            // checks against the cleared preferences and the AppState token set
                            // back to null.
                            editor.commit();
                            refreshSession();
                        }

                        @Override
                        public void onSuccess(SessionInfo session) {
                            AppState.getInstance().saveSessionInfo(context, session);
                            notifyDone();
                        }
                    });
                }
                else {
                    notifyDone();
                }
            }
        }
        else {
            notifyDone();
        }
    }

    /**
     * An Account counts as present only when it has an email; getAccount must not return null
     * here.
     */
    private boolean hasAccount() {
        Account account = AppState.getInstance().getAccount(context);
        return account.getEmail() != null;
    }

    public void start() {
        if (AppState.getInstance().getConfig() == null) {
            Config.load(context, new ResponseCallback<Config>(context) {
                @Override
                public void onSuccess(Config response) {
                    AppState.getInstance().setConfig(response);
                    // Tracked only after a fresh Config load, not when AppState already held one.
                    Analytics.track(context, AnalyticsEvent.VIEW_CHANNEL);
                    refreshSession();
                }
            });
        }
        else {
            refreshSession();
        }
    }
}
