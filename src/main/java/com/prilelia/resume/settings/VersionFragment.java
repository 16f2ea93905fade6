/*
 * Shows the app version read from the version_name preference, prefixed with "Version". It also
 * grays the status bar and hides the host activity's toolbar. The text view is bound by
 * ButterKnife, and the host must be a PreferenceSettingsActivity.
 */
package com.prilelia.resume.settings;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.prefs.SharedPrefStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;

public class VersionFragment extends Fragment {

    @BindView(R.id.version_number) AppCompatTextView versionText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_version, container, false);
        ButterKnife.bind(this, view);

        // setStatusBarColor exists only from API 21, so older devices keep their current status
        // bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.gray));
        }

        SharedPrefStore preferences = new SharedPrefStore(getActivity());
        String version = preferences.getString("version_name");
        // A stored value of "2.1" is shown as "Version 2.1".
        versionText.setText("Version "+version);


        // This hides the activity's shared toolbar, not a view in this fragment; nothing in this
        // fragment shows it again.
        View toolbar = ((PreferenceSettingsActivity) getActivity()).findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        return view;
    }

}
