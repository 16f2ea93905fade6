package com.prilelia.resume.syvino.fragments.studentside;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppConstants;

/**
 * Shows one feedback comment in a title-less dialog pinned to the bottom of the screen, with an
 * icon and comment color picked from its reaction type. newInstance stores the message and type as
 * arguments, onCreate reads them back, and onCreateView applies them to the bound views. Tapping
 * outside the dialog or the close icon cancels it.
 */
public class BulletFeedback extends DialogFragment {

    /**
     * Filled from the arguments in onCreate and read in onCreateView; the two keys must match
     * those written by newInstance.
     */
    private String message, feedbackType;
    @BindView(R.id.commenttext)
    TypeAppCompatTextView commenttext;
    @BindView(R.id.image)
    AppCompatImageView image;
    @BindView(R.id.comment)
    TypeAppCompatTextView comment;
    @BindView(R.id.close_icon)
    AppCompatImageView close_icon;

    public static BulletFeedback newInstance(String message, String feedbackType) {
        BulletFeedback f = new BulletFeedback();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("type", feedbackType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Sets the window animation style after the dialog window exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // putString stored a String, so this cast back from CharSequence holds.
        message = (String) getArguments().getCharSequence("message");
        feedbackType = (String) getArguments().getCharSequence("type");
        setStyle(STYLE_NO_TITLE, R.style.Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bullet_feedback, container, false);
        ButterKnife.bind(this, v);
        // Each of the first three entries of AppConstants.feedbackReactions picks its own icon and
        // color. Any other type leaves the layout's defaults, and a null type throws
        // NullPointerException.
        if (feedbackType.equals(AppConstants.feedbackReactions[0])) {

            image.setImageResource(R.drawable.ic_needs_work);
            comment.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else if (feedbackType.equals(AppConstants.feedbackReactions[1])) {

            image.setImageResource(R.drawable.ic_on_track);
            comment.setTextColor(ContextCompat.getColor(getActivity(), R.color.amber));
        } else if (feedbackType.equals(AppConstants.feedbackReactions[2])) {

            image.setImageResource(R.drawable.ic_looks_good);
            comment.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
        // A null or empty message shows the no_comment placeholder in the separator color instead.
        if (message != null && !message.equals("")) {
            commenttext.setText(message);
        } else {
            commenttext.setText(R.string.no_comment);
            commenttext.setTextColor(ContextCompat.getColor(getActivity(), R.color.separateColor));
        }
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();

        // Pins the dialog to the bottom of the screen.
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().setCanceledOnTouchOutside(true);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the window to full width and content height.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
