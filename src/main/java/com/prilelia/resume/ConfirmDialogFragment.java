/*
 * Builds an AlertDialog from strings kept in the fragment's arguments, so the text survives
 * recreation. Button presses go to a listener found again on every attach. All factories pass
 * through newInstanceWithTitle, and a null negative text means the dialog has no negative button.
 * Dismissing by back or by touching outside calls neither listener method, because only the button
 * handlers call them.
 */
package com.prilelia.resume;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with a positive and an optional negative button. The host activity (or the target
 * fragment) implements ConfirmDialogListener and hears which one was pressed.
 */
public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Argument keys; the four strings are read back only in onCreateDialog.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE = "ARG_POSITIVE";
    private static final String ARG_NEGATIVE = "ARG_NEGATIVE";

    private ConfirmDialogListener listener;

    /**
     * Positive button only: the negative text is stored as null, which onCreateDialog reads as no
     * negative button.
     */
    public static ConfirmDialogFragment newInstance(String message, String positive) {
        return newInstanceWithTitle(null, message, positive, null);
    }

    public static ConfirmDialogFragment newInstance(String message, String positive, String negative) {
        return newInstanceWithTitle(null, message, positive, negative);
    }

    /**
     * Same as the three-argument newInstance.
     */
    public static ConfirmDialogFragment newInstanceWithNegative(String message, String positive, String negative) {
        return newInstanceWithTitle(null, message, positive, negative);
    }

    public static ConfirmDialogFragment newInstance(String title, String message, String positive, String negative) {
        return newInstanceWithTitle(title, message, positive, negative);
    }

    public static ConfirmDialogFragment newInstanceWithTitle(String title, String message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEGATIVE, negative);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The target fragment wins over the host. If neither implements the listener, listener stays
     * null and pressing a button only closes the dialog.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof ConfirmDialogListener) {
            listener = (ConfirmDialogListener) getTargetFragment();
        } else if (context instanceof ConfirmDialogListener) {
            listener = (ConfirmDialogListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if the fragment was created without a factory method and so has no arguments.
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE), (dialog, which) -> {
                    // Checked at press time, because the listener can be null when nothing
                    // implements it.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
        // onCancel can only be reached through this button, so without a negative text the
        // listener never hears it.
        if (args.getString(ARG_NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE), (dialog, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        return builder.create();
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
