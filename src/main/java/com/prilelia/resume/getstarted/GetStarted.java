package com.prilelia.resume.getstarted;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.SharedPrefStore;

import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import com.prilelia.resume.survey.SurveyActivity;

/**
 * Routes the user after the splash: sign-in or a registration link goes to RegistrationActivity;
 * its account result is added to the AccountManager with the token; a user whose details are
 * required fills the details form (hosted by RegistrationActivity, ending with the same account
 * result), then a user whose survey is enabled completes the survey; everyone else lands on the
 * home list.
 */
public class GetStarted extends AppCompatActivity {
    private static final String EXTRA_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    private static final String EXTRA_AUTH_TOKEN_TYPE = "AUTH_TOKEN_TYPE";
    private static final String EXTRA_NOT_LOGGED_IN = "NOT_LOGGED_IN";
    private static final String EXTRA_DETAILS_REQUIRED = "DETAILS_REQUIRED";
    private static final String EXTRA_SURVEYS_ENABLED = "SURVEYS_ENABLED";
    private static final String EXTRA_LINK = "LINK";
    private static final int REQUEST_REGISTRATION = 1;
    private static final int REQUEST_SURVEY = 2;

    public static Intent createIntent(Context context, String accountType, String authTokenType,
                                      boolean notLoggedIn, boolean areUserDetailsRequired, Uri link,
                                      boolean areResumeSurveysEnabled) {
        return new Intent(context, GetStarted.class)
                .putExtra(EXTRA_ACCOUNT_TYPE, accountType)
                .putExtra(EXTRA_AUTH_TOKEN_TYPE, authTokenType)
                .putExtra(EXTRA_NOT_LOGGED_IN, notLoggedIn)
                .putExtra(EXTRA_DETAILS_REQUIRED, areUserDetailsRequired)
                .putExtra(EXTRA_LINK, link)
                .putExtra(EXTRA_SURVEYS_ENABLED, areResumeSurveysEnabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        Uri link = intent.getParcelableExtra(EXTRA_LINK);
        if (intent.getBooleanExtra(EXTRA_NOT_LOGGED_IN, true) || link != null) {
            Intent registration = new Intent(this, RegistrationActivity.class).putExtra("DEEP_LINK_PATH", link);
            startActivityForResult(registration, REQUEST_REGISTRATION);
        } else {
            next(intent.getBooleanExtra(EXTRA_DETAILS_REQUIRED, false),
                    intent.getBooleanExtra(EXTRA_SURVEYS_ENABLED, false));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish();
            return;
        }
        if (requestCode == REQUEST_REGISTRATION) {
            addAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
                    data.getStringExtra(AccountManager.KEY_AUTHTOKEN));
        }
        SharedPrefStore prefs = new SharedPrefStore(this);
        next(requestCode == REQUEST_REGISTRATION && prefs.getBoolean("are_user_details_required"),
                requestCode == REQUEST_REGISTRATION && prefs.getBoolean("is_resume_survey_enabled"));
    }

    private void addAccount(String name, String token) {
        AccountManager accountManager = AccountManager.get(this);
        Account account = new Account(name, getIntent().getStringExtra(EXTRA_ACCOUNT_TYPE));
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, getIntent().getStringExtra(EXTRA_AUTH_TOKEN_TYPE), token);
    }

    private void next(boolean detailsRequired, boolean survey) {
        if (detailsRequired) {
            Intent form = new Intent(this, RegistrationActivity.class).putExtra(EXTRA_DETAILS_REQUIRED, true);
            startActivityForResult(form, REQUEST_REGISTRATION);
        } else if (survey) {
            startActivityForResult(new Intent(this, SurveyActivity.class), REQUEST_SURVEY);
        } else {
            startActivity(new Intent(this, ResumeListActivity.class));
            finish();
        }
    }
}
