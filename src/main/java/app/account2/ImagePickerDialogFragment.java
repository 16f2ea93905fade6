/*
 * Shows a list dialog of image actions and reports the tapped row index to the host. newInstance
 * puts the current image URL into the arguments. onCreate reads it back, with saved state taking
 * precedence, and onCreateDialog uses it to choose between two option arrays. Each tap is
 * forwarded unchanged, so the host must read the index against whichever array was shown.
 */
package app.account2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.prilelia.resume.R;

import app.res.SessionFragment;

public class ImagePickerDialogFragment extends SessionFragment {

	private static final String ARG_URL = "ARG_URL";
  private String imageUrl;
  ImagePickerListener listener;

	public ImagePickerDialogFragment() {


	}

	public static ImagePickerDialogFragment newInstance(String url) {
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);

		ImagePickerDialogFragment fragment = new ImagePickerDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Failing here at attach time lets the click handler call listener without a null check.
    if (!(context instanceof ImagePickerListener)) {
      throw new ClassCastException(context + " must implement " + ImagePickerListener.class.getSimpleName());
    }
    listener = (ImagePickerListener) context;
  }

  @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			imageUrl = getArguments().getString(ARG_URL);
		}
		// This runs after the arguments are read, so a value restored from saved state replaces
		// the one passed to newInstance.
		if (savedInstanceState != null) {
			imageUrl = savedInstanceState.getString(ARG_URL);
		}
	}

  @NonNull
  @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		int pickerArrayId = R.array.image_picker_with_remove;

    // The default placeholder path selects the array without the remove option.
    if (imageUrl.equals("/img/user.png")) {
			pickerArrayId = R.array.image_picker;
		}

		builder.setItems(pickerArrayId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onImageOptionSelected(which);
			}
		});

		return builder.create();
	}

	@Override
  public void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that onCreate reads back from savedInstanceState.
		outState.putString(ARG_URL, imageUrl);
    super.onSaveInstanceState(outState);
  }
}
