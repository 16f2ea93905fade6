/*
 * Shows the About and help preference screen from R.xml.preference and reports analytics for
 * tapped items through the Resume application. Taps are matched by the preference's title
 * resource. Only the support entry handles the tap fully itself, by opening an email composer. The
 * other entries log a screen view or an event and then fall through to the default handling.
 * onResume sets the action bar title, so the hosting activity must be a
 * PreferenceSettingsActivity.
 */
package com.prilelia.resume.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.prefs.SharedPrefStore;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;

public class AboutSettingsFragment extends PreferenceFragment
{
    private Tracker tracker;

    private SharedPrefStore preferences;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        addPreferencesFromResource(R.xml.preference);
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        // Matching on getTitleRes means an item without a title resource matches no case and gets
        // only the default handling.
        switch (preference.getTitleRes()) {

            case R.string.about:
                ((Resume) getActivity().getApplication()).sendScreenView("Settings: About", false);
                break;
            case R.string.faq:
                ((Resume) getActivity().getApplication()).sendEvent("Settings", "FAQ", "FAQ");
                break;
            case R.string.privacy_policy:
                ((Resume) getActivity().getApplication()).sendScreenView("Settings: Privacy Policy", false);
                break;
            case R.string.support:
                ((Resume) getActivity().getApplication()).sendScreenView("Settings: Support", false);
                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the
                // extras fill in the recipient and subject.
                try {
                    Intent supportIntent = new Intent(Intent.ACTION_SENDTO);
                    supportIntent.setData(Uri.parse("mailto:"));
                    supportIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example," });
                    supportIntent.putExtra(Intent.EXTRA_SUBJECT, "App feedback");
                    startActivity(supportIntent);
                }
                catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(getActivity(), "There are no email client installed on your device.", Toast.LENGTH_SHORT);
                    toast.show();
                }
                // Returning true skips the super call, unlike the other cases, which break and
                // reach it.
                return true;
            case R.string.terms_of_use:
                ((Resume) getActivity().getApplication()).sendScreenView("Settings: Terms and Conditions", false);
                break;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A host other than PreferenceSettingsActivity makes this cast throw ClassCastException.
        ActionBar ab = ((PreferenceSettingsActivity) getActivity()).getSupportActionBar();
        ab.setTitle("About and help");
        ((Resume) getActivity().getApplication()).sendScreenView("Settings: About and Help", false);
    }
}
