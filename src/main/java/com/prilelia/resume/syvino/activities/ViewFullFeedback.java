package com.prilelia.resume.syvino.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.IndividualFeedbackDetails;
import com.prilelia.resume.syvino.data.model.IndividualFullSyviNo;

import app.feedback.views.IndividualFeedbackView;
import app.prefs.SharedPrefStore;
import app.res.SessionActivity;
import app.syvino.presenter.IndividualFeedbackPresenter;
import app.syvino.presenter.IndividualFeedbackPresenterImpl;

/**
 * One reviewer's feedback on a resume (extras request_id, a long, and resume_id): who answered,
 * the job position and the reviewer's message.
 */
public class ViewFullFeedback extends SessionActivity implements IndividualFeedbackView {
    private IndividualFeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_view_full);
        presenter = new IndividualFeedbackPresenterImpl(new SharedPrefStore(this),
                syvino.SyviNoRepository.getInstance(app.feedback.network.SyviNoRepository.getInstance(),
                        app.syvino.SyviNoRepository.getInstance(getApplicationContext())));
        presenter.attachView(this);
        presenter.loadIndividualFeedback(getIntent().getLongExtra("request_id", -1));
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        if (!isChangingConfigurations()) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showIndividualFeedback(IndividualFullSyviNo feedback) {
        IndividualFeedbackDetails details = feedback.getIndividualFeedbackDetails();
        ((TextView) findViewById(R.id.reviewer_name)).setText(details.getName());
        ((TextView) findViewById(R.id.reviewer_email)).setText(details.getEmail());
        ((TextView) findViewById(R.id.title)).setText(details.getTitle());
        ((TextView) findViewById(R.id.message)).setText(details.getMessage());
    }

    @Override
    public void showMessage(String message, int type) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress2() {
        showMessage(getString(R.string.peer_no_connection), Toast.LENGTH_SHORT);
    }
}
