/*
 * Shows a date picker dialog preset to today. The chosen date goes straight to the hosting
 * context, which must implement OnDateSetListener.
 */
package app.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import java.util.Calendar;

import app.res.SessionFragment;

public class DatePickerFragment extends SessionFragment {
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance() {
        Bundle args = new Bundle();
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking here fails as soon as the fragment is attached to the wrong host, instead of
        // later when a date is picked.
        if (!(context instanceof DatePickerDialog.OnDateSetListener)) {
            throw new ClassCastException(context + " must implement " + DatePickerDialog.OnDateSetListener.class.getSimpleName());
        }

        listener = (DatePickerDialog.OnDateSetListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same base DatePickerDialog expects, so the value is
        // passed without adjustment.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }
}
