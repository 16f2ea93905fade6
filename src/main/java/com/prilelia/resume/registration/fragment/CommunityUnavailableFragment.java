/*
 * Displays the fixed community-unavailable layout and holds no state of its own. newInstance
 * attaches an empty argument bundle, and the lifecycle methods add nothing beyond inflating that
 * layout.
 */
package com.prilelia.resume.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prilelia.resume.R;

public class CommunityUnavailableFragment extends Fragment{

  public CommunityUnavailableFragment() {
  }

  public static CommunityUnavailableFragment newInstance() {
    Bundle args = new Bundle();

    CommunityUnavailableFragment fragment = new CommunityUnavailableFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_community_unavailable, container, false);
  }

}
