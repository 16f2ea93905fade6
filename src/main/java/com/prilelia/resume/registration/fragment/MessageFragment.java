/*
 * Shows one message string given at creation. The string comes from the arguments and is saved and
 * restored across recreation under the same "MESSAGE" key, then set on the text view once the
 * layout is inflated and bound.
 */
package com.prilelia.resume.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class MessageFragment extends Fragment {

  public static MessageFragment newInstance(String message) {
    Bundle arg = new Bundle();
    arg.putString("MESSAGE", message);
    MessageFragment fragment = new MessageFragment();
    fragment.setArguments(arg);
    return fragment;
  }

  View rootView;
  @BindView(R.id.message_view) TypeAppCompatTextView messageView;
  String message;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      message = getArguments().getString("MESSAGE");
    }
    // Saved state overrides the arguments, so the value written in onSaveInstanceState wins after
    // recreation.
    if (savedInstanceState != null) {
      message = savedInstanceState.getString("MESSAGE");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_message, container, false);
    ButterKnife.bind(this, rootView);
    // A null message, from missing arguments, leaves the view empty.
    messageView.setText(message);
    return rootView;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putString("MESSAGE", message);
    super.onSaveInstanceState(outState);
  }
}
