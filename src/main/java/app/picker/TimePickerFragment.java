/*
 * Shows a time picker preset to the current time. The chosen time goes to the hosting context,
 * which must implement OnTimeSetListener.
 */
package app.picker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;

import app.res.SessionFragment;

public class TimePickerFragment extends SessionFragment {
    TimePickerDialog.OnTimeSetListener listener;

    public static TimePickerFragment newInstance() {
        Bundle args = new Bundle();
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails when the fragment is attached to a host that lacks the listener, rather than when
        // a time is picked.
        if (!(context instanceof TimePickerDialog.OnTimeSetListener)) {
            throw new ClassCastException(context + " must implement " + TimePickerDialog.OnTimeSetListener.class.getSimpleName());
        }

        listener = (TimePickerDialog.OnTimeSetListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, the range TimePickerDialog takes. Whether the picker uses
        // 12 or 24 hour mode follows the device setting read by is24HourFormat.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), listener, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}
