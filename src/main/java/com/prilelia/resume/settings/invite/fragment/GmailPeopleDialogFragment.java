/*
 * Shows a dialog of contacts the user can tick, and turns the ticked ones into one email invite
 * that carries the referral link. The host passes the list and the link through setPeople, which
 * may run before or after the view exists. Row toggles come back through the selection listener,
 * which rewrites each entry's stored-locally flag. The done button collects the flagged addresses
 * into a mailto intent. The parent fragment must implement OnContactsDoneListener, and it is told
 * when the user picks logout.
 */
package com.prilelia.resume.settings.invite.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.Social;
import com.prilelia.resume.settings.invite.GmailPeopleAdapter;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class GmailPeopleDialogFragment extends DialogFragment {
    RecyclerView peopleRecyclerView;
    GmailPeopleAdapter adapter;
    OnContactsDoneListener listener;
    /**
     * Starts empty, so the adapter has a list even if setPeople is never called.
     */
    List<Social> people = new ArrayList<>();
    String referralLink;
    /**
     * A method reference created once and handed to the adapter, so row events reach
     * onPersonSelectionChanged.
     */
    OnPersonSelectedListener selectionListener = this::onPersonSelectionChanged;

    /**
     * Builds a new Social with only the email and name copied, then sets the flag: "add" sets it
     * and any other action string clears it. onSendEmailClick reads this flag to pick recipients.
     * position must be a valid index into people, or set throws.
     */
    private void onPersonSelectionChanged(Social social, int position, String action) {
        final Social revised = new Social();
        revised.setEmail(social.getEmail());
        revised.setName(social.getName());
        if (action.equals("add")) {
            revised.setStoredLocally(true);
        } else {
            revised.setStoredLocally(false);
        }

        people.set(position, revised);
        // Redraws every row, not only the changed position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a dialog shown through a fragment's child fragment manager has a parent fragment;
        // InviteFragment shows it that way and implements the listener.
        final Fragment parent = getParentFragment();
        if (parent instanceof OnContactsDoneListener) {
            listener = (OnContactsDoneListener) parent;
        } else {
            throw new ClassCastException(parent.getClass().getSimpleName() + " must implement " + OnContactsDoneListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.gmail_people_fragment, container, false);
        peopleRecyclerView = view.findViewById(R.id.share_people_rv);
        // The adapter is built with whatever people holds now, so a list set before the view
        // existed is still shown.
        adapter = new GmailPeopleAdapter(people, selectionListener);
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        peopleRecyclerView.setLayoutManager(myLayoutManager);
        peopleRecyclerView.setAdapter(adapter);
        TypeAppCompatTextView logout = view.findViewById(R.id.gmail_logout);
        AppCompatButton cancelButton = view.findViewById(R.id.cancel_button);
        AppCompatButton doneButton = view.findViewById(R.id.done_button);
        logout.setOnClickListener(this::onLogoutClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        doneButton.setOnClickListener(this::onSendEmailClick);
        return view;
    }

    public void setPeople(List<Social> people, String referralLink) {
        // Copies the incoming list, so later toggles, which call set on this list, do not write
        // into the caller's list.
        this.people = new ArrayList<>(people);
        this.referralLink = referralLink;

        // Before onCreateView the adapter is still null; the copy stored above is handed to the
        // adapter there instead.
        if (adapter != null) {
            adapter.setSocials(this.people);
        }
    }

    private void onLogoutClick(View v) {
        // The host is told first (InviteFragment logs out its contacts presenter), and then the
        // dialog closes.
        listener.onContactsDone();
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSendEmailClick(View v) {

        // Recipients are only the flagged entries; for example, three people with only the second
        // toggled to "add" give one address.
        final List<String> emails = new ArrayList<>();
        for (Social s : people) {
            if (s.isStoredLocally()) {
                emails.add(s.getEmail());
            }
        }

        if (!emails.isEmpty()) {
            final String[] emailsAsArray = emails.toArray(new String[0]);
            // Subject and body go into the mailto query, with the referral link from setPeople
            // filling %s; recipients are passed separately as the EXTRA_EMAIL array.
            final Uri.Builder builder = Uri.parse("mailto:email@server.com").buildUpon().
                    appendQueryParameter("subject", "Have you tried ResumeBuddy yet?").
                    appendQueryParameter("body", String.format("Hey, \n\nI have been using ResumeBuddy, an online instant resume feedback application, to create a resume for a smart career. I recommend you to try this app and enjoy the ResumeBuddy SMART Career platform experience! \n\nSign up with my link: %s \n\nCheers!", referralLink));
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, builder.build());
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emailsAsArray);
            final PackageManager mPackageManager = getActivity().getPackageManager();
            // resolveActivity returns null when no installed app handles mailto, so a toast is
            // shown in place of an empty chooser.
            if(emailIntent.resolveActivity(mPackageManager) == null){
                Toast.makeText(getContext(), "No Email Application Found, Please Install Email Application.", Toast.LENGTH_SHORT).show();
            }
            else {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
            // The dialog closes once any address was selected, whether or not a mail app was
            // found.
            dismiss();
        } else {
            // With nothing selected, the dialog stays open so the user can still pick contacts.
            Toast.makeText(getContext(), "No Emails Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implemented by the parent fragment and called only from the logout button.
     */
    public interface OnContactsDoneListener {
        void onContactsDone();
    }

    public interface OnPersonSelectedListener {
        void onPersonSelected(Social social, int position, String action);
    }

}
