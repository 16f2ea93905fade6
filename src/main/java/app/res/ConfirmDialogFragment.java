/*
 * Shows a confirmation dialog whose title, message and button label travel in the fragment's
 * arguments bundle. newInstance fills the bundle, onCreate copies it into fields, and
 * onCreateDialog builds the AlertDialog from those fields. Pressing the positive button is routed
 * through onDialogClick to the ConfirmListener captured in onAttach. The hosting context must
 * implement ConfirmListener, or attaching fails at once.
 */
package app.res;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

/**
 * A dialog with a title, a message and a positive button that notifies its host when the button is pressed.
 */
public class ConfirmDialogFragment extends DialogFragment {

    private static final String ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private String title, message, positiveButton;
    ConfirmListener listener;

    /**
     * Use this instead of the constructor: values put in the arguments bundle are restored by the
     * framework when the fragment is recreated, but plain fields set directly would not be.
     */
    public static ConfirmDialogFragment newInstance(String title, String message, String positiveButton) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE_BUTTON, positiveButton);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check happens at attach time, so a host that does not implement ConfirmListener
        // fails before any dialog is shown, not on the first click.
        if (context instanceof ConfirmListener) {
            listener = (ConfirmListener) context;
        } else {
            throw new ClassCastException(context + " must implement " + ConfirmListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, and the dialog is built with no title, no
        // message and a null button label.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            message = getArguments().getString(ARG_MESSAGE);
            positiveButton = getArguments().getString(ARG_POSITIVE_BUTTON);
        }
    }

    /**
     * Only the positive button is wired to this method, so other button values fall through the
     * switch and do nothing.
     */
    private void onDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                listener.onConfirmed();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This local listener shadows the ConfirmListener field of the same name; it handles
        // dialog clicks only.
        DialogInterface.OnClickListener listener = (dialog, which) -> onDialogClick(dialog, which);
        FragmentActivity activity = getActivity();
        // Fails fast with a NullPointerException if the fragment is not attached to an activity
        // when the dialog is built.
        Objects.requireNonNull(activity);
        return new AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton, listener)
            .create();
    }

    public interface ConfirmListener {
        void onConfirmed();
    }
}
