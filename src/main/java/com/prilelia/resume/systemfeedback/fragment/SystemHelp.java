package com.prilelia.resume.systemfeedback.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * Help on the score cards, shown over the system feedback.
 */
public class SystemHelp extends DialogFragment {
}
