/*
 * Dialog fragment that shows a styled text as its title, an optional list of suggestion strings,
 * and one button that dismisses it.
 */
package feedbackscreen;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prilelia.resume.R;

/**
 * What the system says about a word of the resume, and the words it suggests instead, if any.
 */
public class SuggestionDialog extends DialogFragment {

    public static SuggestionDialog newInstance(String[] suggestions, SpannableString text) {
        SuggestionDialog dialog = new SuggestionDialog();
        // Inputs travel in the arguments Bundle so the fragment can be recreated with them after a
        // configuration change; onCreateDialog reads them back under the same keys.
        Bundle args = new Bundle();
        args.putStringArray("suggestions", suggestions);
        args.putCharSequence("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getCharSequence("text"))
                .setPositiveButton(R.string.ok_got_it, null);
        String[] suggestions = requireArguments().getStringArray("suggestions");
        // A null array leaves the dialog with only its title and button.
        if (suggestions != null) builder.setItems(suggestions, null);
        return builder.create();
    }
}
