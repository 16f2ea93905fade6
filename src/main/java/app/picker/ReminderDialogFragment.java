/*
 * Dialog for picking, confirming or deleting a reminder time held in one Calendar. onCreate seeds
 * it from the timestamp given to newInstance. onCreateDialog builds the view, restores saved
 * fields and attaches one click listener to five views. The date and time texts open
 * DatePickerFragment and TimePickerFragment, which report to the host context, so their choices
 * reach calendar through setDate and setTime. Confirming rejects a past time before calling
 * onReminderSet.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.res.SessionFragment;

public class ReminderDialogFragment extends SessionFragment {
    /**
     * Shared by all instances and built with the default locale. At 14:05 the 12 hour pattern
     * gives 2:05 plus the locale's marker, and the 24 hour pattern gives 14:05.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    private static final SimpleDateFormat TIME_FORMAT_12 = new SimpleDateFormat("h:mm a", Locale.getDefault());
    private static final SimpleDateFormat TIME_FORMAT_24 = new SimpleDateFormat("H:mm", Locale.getDefault());

    /**
     * Created in onCreate and passed to the click listener, so changes from setDate, setTime and
     * restore reach the confirm check.
     */
    Calendar calendar;

    TypeAppCompatTextView errorText;
    TypeAppCompatTextView dateText;
    TypeAppCompatTextView timeText;
    TypeAppCompatButton positiveButton;
    TypeAppCompatButton negativeButton;
    TypeAppCompatButton neutralButton;

    /**
     * True when a timestamp was passed in, or when true was restored. It decides whether the
     * delete button is visible.
     */
    boolean reminderAdded;
    ReminderListener listener;

    private PrefStore reminderStore;
    private Tracker tracker;

    /**
     * A null timestamp opens the dialog for a new reminder, with no delete button. Otherwise the
     * text should match yyyy-MM-dd HH:mm:ss.
     */
    public static ReminderDialogFragment newInstance(String reminderTimestamp) {
        Bundle args = new Bundle();
        args.putString("date", reminderTimestamp);
        ReminderDialogFragment fragment = new ReminderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Month is zero-based as in Calendar, and the time fields are kept. dateText is set in
     * onCreateDialog, so the dialog must be built before this is called.
     */
    public void setDate(int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date time = calendar.getTime();
        String date = DATE_FORMAT.format(time);
        dateText.setText(date);
    }

    /**
     * Seconds and milliseconds keep their old values. The 12 or 24 hour pattern follows the device
     * setting at call time.
     */
    public void setTime(int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        Date time = calendar.getTime();
        boolean is24HourFormat = DateFormat.is24HourFormat(getActivity());
        String ts = is24HourFormat
                ? TIME_FORMAT_24.format(time)
                : TIME_FORMAT_12.format(time);
        timeText.setText(ts);
    }

    public interface ReminderListener {
        void onReminderSet(Calendar calendar);

        void onReminderDeleted();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails as soon as the fragment is attached to a host that cannot receive the set and
        // delete callbacks.
        if (!(context instanceof ReminderListener)) {
            throw new ClassCastException(context + " must implement " + ReminderListener.class.getSimpleName());
        }

        listener = (ReminderListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        reminderStore = new SharedPrefStore(getActivity().getApplicationContext());

        calendar = Calendar.getInstance();
        if (getArguments() != null) {
            String date = getArguments().getString("date");
            reminderAdded = date != null;
            if (reminderAdded) {
                // The timestamp is parsed in the default time zone. A parse failure is only
                // printed: calendar stays at the current time while reminderAdded stays true.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date parsedDate = format.parse(date);
                    calendar.setTime(parsedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // A saved flag overrides the one derived from the arguments.
        if (savedInstanceState != null) {
            reminderAdded = savedInstanceState.getBoolean("is_reminder_added");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.set_reminder)
                .create();

        class ReminderClickListener implements View.OnClickListener {
            private final Dialog dialog;
            private final Calendar calendar;

            ReminderClickListener(Dialog dialog, Calendar calendar) {
                this.dialog = dialog;
                this.calendar = calendar;
            }

            @Override
            public void onClick(View view) {
                // dateText and timeText carry the date_picker and time_picker ids, so tapping the
                // shown values opens the pickers.
                switch (view.getId()) {
                    case R.id.date_picker:
                        DatePickerFragment.newInstance().show(getFragmentManager(), "DATE");
                        break;
                    case R.id.time_picker:
                        TimePickerFragment.newInstance().show(getFragmentManager(), "TIME");
                        break;
                    case R.id.positive_button:
                        Calendar now = Calendar.getInstance();
                        // before is strict, so a time equal to now is accepted. A past time shows
                        // the error and leaves the dialog open for another try.
                        if (calendar.before(now)) {
                            errorText.setVisibility(View.VISIBLE);
                            return;
                        }

                        // Hides an error left over from an earlier rejected attempt before
                        // closing.
                        errorText.setVisibility(View.GONE);
                        dialog.dismiss();
                        listener.onReminderSet(calendar);
                        break;
                    case R.id.negative_button:
                        dialog.dismiss();
                        break;
                    case R.id.neutral_button:
                        dialog.dismiss();
                        listener.onReminderDeleted();
                        break;
                }
            }
        }

        ReminderClickListener clickListener = new ReminderClickListener(alertDialog, calendar);

        View content = View.inflate(getActivity(), R.layout.fragment_reminder, null);
        errorText = (TypeAppCompatTextView) content.findViewById(R.id.previousTimeError);
        dateText = (TypeAppCompatTextView) content.findViewById(R.id.date_picker);
        timeText = (TypeAppCompatTextView) content.findViewById(R.id.time_picker);
        positiveButton = (TypeAppCompatButton) content.findViewById(R.id.positive_button);
        negativeButton = (TypeAppCompatButton) content.findViewById(R.id.negative_button);
        neutralButton = (TypeAppCompatButton) content.findViewById(R.id.neutral_button);

        dateText.setOnClickListener(clickListener);
        timeText.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
        neutralButton.setOnClickListener(clickListener);

        if (reminderAdded) {
            neutralButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            neutralButton.setVisibility(View.INVISIBLE);
        }

        boolean is24HourFormat = DateFormat.is24HourFormat(getActivity());
        // Restored fields override the parsed timestamp. Seconds are not saved, so they keep the
        // value set in onCreate.
        if (savedInstanceState != null) {
            int year = savedInstanceState.getInt("year");
            int month = savedInstanceState.getInt("month");
            int day = savedInstanceState.getInt("day");
            int hour = savedInstanceState.getInt("hour");
            int minute = savedInstanceState.getInt("minute");

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }

        Date time = calendar.getTime();
        String date = DATE_FORMAT.format(time);
        String ts = is24HourFormat
                ? TIME_FORMAT_24.format(time)
                : TIME_FORMAT_12.format(time);

        dateText.setText(date);
        timeText.setText(ts);

        alertDialog.setView(content);
        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Notes: Add Reminder", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the reads in onCreateDialog and, for the flag, in onCreate.
        outState.putInt("year", calendar.get(Calendar.YEAR));
        outState.putInt("month", calendar.get(Calendar.MONTH));
        outState.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        outState.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
        outState.putInt("minute", calendar.get(Calendar.MINUTE));
        outState.putBoolean("is_reminder_added", reminderAdded);
        super.onSaveInstanceState(outState);
    }
}
