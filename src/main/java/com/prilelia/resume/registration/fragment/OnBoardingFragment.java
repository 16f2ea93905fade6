/*
 * Shows one onboarding page, whose index picks the heading, description and image from three
 * parallel resource arrays. Page 0 also shows a header with styled text and loads its logo through
 * Picasso; the other pages hide the header and set the image directly.
 */
package com.prilelia.resume.registration.fragment;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;

import app.res.SessionFragmentBase;

import com.squareup.picasso.Picasso;

public class OnBoardingFragment extends SessionFragmentBase {

  /**
   * The position must lie within all three intro arrays, or onViewCreated throws when it indexes
   * them.
   */
  public static OnBoardingFragment newInstance(int position) {
    Bundle arg = new Bundle();
    arg.putInt("position", position);
    OnBoardingFragment fragment = new OnBoardingFragment();
    fragment.setArguments(arg);
    return fragment;
  }

  @BindView(R.id.header) AppCompatTextView header;
  @BindView(R.id.logo) AppCompatImageView logo;
  @BindView(R.id.heading) AppCompatTextView heading;
  @BindView(R.id.detail) AppCompatTextView detail;

  int position = 0;

  @Override public void onCreate(Bundle savedIntentState) {
    super.onCreate(savedIntentState);
    Bundle arguments = getArguments();
    // Without arguments the page stays at position 0.
    if (arguments != null) position = arguments.getInt("position");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    String[] headers = getResources().getStringArray(R.array.intro_heading);
    String[] details = getResources().getStringArray(R.array.intro_description);
    // TypedArray holds a pooled resource, which is returned by the recycle call at the end of this
    // method.
    TypedArray logos = getResources().obtainTypedArray(R.array.intro_images);
    // INVISIBLE rather than GONE keeps the header's space, so the layout stays the same on every
    // page.
    header.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
    SpannableString resumeStory = new SpannableString(getString(R.string.resume_story));
    // Colors and bolds the character ranges 10 to 16 and 27 to 32 of resume_story; the string must
    // be at least 32 characters long or setSpan throws.
    resumeStory.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue)), 10, 16,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    resumeStory.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue)), 27, 32,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    resumeStory.setSpan(new StyleSpan(Typeface.BOLD), 10, 16,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    resumeStory.setSpan(new StyleSpan(Typeface.BOLD), 27, 32,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    header.setText(resumeStory);
    // The first page's logo loads through Picasso. The other pages set the
    // resource directly.
    if (position == 0) {
      Picasso.with(getActivity())
          .load(logos.getResourceId(position, 0))
          .into(logo);
    } else {
      // getResourceId returns 0 when the entry is not a resource.
      logo.setImageResource(logos.getResourceId(position, 0));
    }
    heading.setText(headers[position]);
    detail.setText(details[position]);
    // Recycled only after the last getResourceId call, because the array can't be read after that.
    logos.recycle();
  }
}
