/*
 * Shows the user's profile picture full-screen and lets them replace it. The picture URL comes
 * from the "user_picture" preference, and loadProfileImage loads it with Picasso. Picking from the
 * gallery (request 1001) or taking a photo (request 1002) leads to startCrop. The crop result
 * (CROP_IMAGE_ACTIVITY_REQUEST_CODE) is handed to UploadProfileService. Upload and removal
 * progress arrive through the ProfileUploadListener created in onCreate and through the
 * NameChangeView callbacks. The NameChangeContract presenter comes from a loader and is attached
 * between onResume and onPause. uploadInProgress is saved across recreation and decides whether
 * the edit menu item is usable.
 */
package com.prilelia.resume.settings.accounts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.repository.RequestFactory;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.profileservices.ProfileUploadListener;
import com.prilelia.resume.profileservices.RemoveProfileService;
import com.prilelia.resume.profileservices.UploadProfileService;

import app.account.AccountRepository;
import app.account2.ImagePickerDialogFragment;
import app.account2.NameChangeContract;
import app.account2.NameChangePresenter;
import app.account2.NameChangePresenterFactory;
import app.account2.NameChangeView;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;

import java.io.File;
import java.io.IOException;

public class ProfileViewerFragment extends SessionFragmentBase
    implements
    LoaderManager.LoaderCallbacks<Presenter>,
    NameChangeView {

  @BindView(R.id.profile_view) AppCompatImageView profileView;

  @BindView(R.id.profile_progress_bar) ProgressBar profileProgressBar;
  /**
   * Snapshot of the shown image. It starts as the ic_user vector and is replaced by the shown
   * drawable when a crop result arrives.
   */
  Drawable currentDrawable;
  SharedPrefStore preferences;
  String accessToken;
  private Tracker tracker;

  View rootView;

  /**
   * While true, the edit item is disabled and tinted transparent. invalidateOptionsMenu rebuilds
   * the menu whenever this changes.
   */
  boolean uploadInProgress = false;
  NameChangeContract presenter;

  /**
   * The camera writes to this URI. It is kept here because the 1002 result is read from it, not
   * from the result intent.
   */
  private Uri pendingPhotoUri;

  /**
   * Arguments are empty. The fragment reads everything it needs from preferences.
   */
  public static ProfileViewerFragment newInstance() {
    Bundle args = new Bundle();

    ProfileViewerFragment fragment = new ProfileViewerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores the flag saved in onSaveInstanceState, so the edit item stays disabled after
    // recreation during an upload.
    if (savedInstanceState != null) {
      uploadInProgress = savedInstanceState.getBoolean("ARG_PROGRESS");
    }

    // Created in onCreate because onCreateView and onCreateLoader both need it, and accessToken,
    // before they run.
    preferences = new SharedPrefStore(getActivity().getApplicationContext());
    accessToken = preferences.getString("access_token");

    // Receives getLifecycle() along with the callbacks below, which touch profileProgressBar and
    // rootView.
    new ProfileUploadListener(
        getActivity(),
        getLifecycle(),
        new ProfileUploadListener.UploadStatusListener() {
          @Override
          public void onProgress() {
            profileProgressBar.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAuthExpired() {
            profileProgressBar.setVisibility(View.GONE);
            // Hides the spinner and hands control to the session check inherited from
            // SessionFragmentBase.
            startSessionCheck();
          }

          @Override
          public void onUploadComplete(String message) {
            // The message is used as the image URL. The spinner hides once that load succeeds or
            // fails, through updateProgressState.
            loadProfileImage(message);
          }

          @Override
          public void onRemoveComplete(String message) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
            // "/img/user.png" is the stored value meaning no picture. onCreateView and
            // showPictureRemoved compare against the same literal.
            loadProfileImage("/img/user.png");
            getActivity().onBackPressed();
          }

          @Override
          public void onUploadError(boolean cancelled, String message) {
            profileProgressBar.setVisibility(View.GONE);
            // Shows the failure but leaves uploadInProgress as it is. Compare showErrorMessage,
            // which also resets the flag.
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
          }
        });
  }
  
  /**
   * Runs after onCreate has set accessToken. The repository built from that token backs the
   * presenter's requests.
   */
  @Override public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    RequestFactory requestFactory =
        RequestFactory.create(
            AccountRepository.getInstanceWithToken(accessToken),
            UserDataRepository.getInstance(getActivity()));
    return new DataLoaderCompat<>(getActivity(), new NameChangePresenterFactory(requestFactory));
  }

  @Override public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    // Only stores the presenter. onResume attaches the view to it.
    presenter = (NameChangePresenter) data;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
        // Snapshot taken before the outcome is known, whether the crop succeeded or not.
        currentDrawable = profileView.getDrawable();

        CropImageView.CropResult result = CropImage.getActivityResult(data);

        if (resultCode == Activity.RESULT_OK) {
          // A successful crop starts UploadProfileService with the cropped image URI as its data.
          // Progress comes back through the ProfileUploadListener callbacks.
          Uri resultUri = result.getUri();

          Intent intent = new Intent(getActivity(), UploadProfileService.class);
          intent.setData(resultUri);

          getActivity().startService(intent);

        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

          // A crop error shows a toast. Any other result code, such as a cancel, does nothing.
          Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
        }
        break;
      case 1001:
        // Gallery result: the picked image URI is in the returned intent, and a missing intent or
        // URI is ignored.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
          try {
            startCrop(data.getData());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 1002:
        // Camera result: the photo was written to pendingPhotoUri, so the returned intent is not
        // read.
        if(resultCode == Activity.RESULT_OK) {
          if (pendingPhotoUri != null) {
            startCrop(pendingPhotoUri);
          }
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Loader id 1231, reused across configuration changes so the same presenter is kept.
    getLoaderManager().initLoader(1231, null, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_profile_viewer, container, false);
    ButterKnife.bind(this, rootView);

    tracker = ((Resume) getActivity().getApplication()).getTracker();

    currentDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_user, null);

    String picture = preferences.getString("user_picture");
    // When the stored picture is the "no picture" value, the screen shows a confirmation and backs
    // out straight away.
    if (picture.equals("/img/user.png")) {
      Snackbar.make(rootView, "Removed successfully", Snackbar.LENGTH_SHORT).show();
      getActivity().onBackPressed();
    }

    loadProfileImage(picture);

    // Without this flag, onCreateOptionsMenu would not be called for this fragment.
    setHasOptionsMenu(true);

    return rootView;
  }

  @Override public void onLoaderReset(Loader<Presenter> loader) {
    presenter.destroy();
    presenter.detachView();
    presenter = null;
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.account_edit_menu, menu);

    MenuItem item = menu.findItem(R.id.edit);

    // The icon is tinted transparent while an upload runs, so the disabled item also disappears
    // from view.
    if (item != null) {
      Drawable icon = item.getIcon();
      item.setEnabled(!uploadInProgress);

      if (uploadInProgress) {

        DrawableCompat.setTint(icon, ResourcesCompat.getColor(getResources(), R.color.transparent, null));
      } else {
        DrawableCompat.setTint(icon, ResourcesCompat.getColor(getResources(), R.color.white, null));
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.edit:
        // Opens the image picker dialog with the current picture URL and consumes the click.
        ImagePickerDialogFragment.
            newInstance(preferences.getString("user_picture"))
            .show(getFragmentManager(), "SELECT"); return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void showUploadProgress() {
    profileProgressBar.setVisibility(View.VISIBLE);
    // Sets the flag, then rebuilds the menu so the edit item turns off at once.
    uploadInProgress = true;
    getActivity().invalidateOptionsMenu();
  }

  @Override public void showPictureRemoved(String message) {
    // Stores the "no picture" value before loading it, so a later onCreateView sees it and backs
    // out.
    preferences.putString("user_picture", "/img/user.png");
    loadProfileImage("/img/user.png");
    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }

  /**
   * Every outcome, including failure of both attempts, ends in updateProgressState, so the spinner
   * never stays visible after a load. ic_user is shown on error.
   */
  void loadProfileImage(final String url) {
    // Try the cached copy first, then fall back to the network.
    Picasso.with(getActivity())
        .load(url)
        .networkPolicy(NetworkPolicy.OFFLINE)
        .error(R.drawable.ic_user)
        .into(profileView, new Callback() {
          @Override
          public void onSuccess() {
            updateProgressState();
          }

          @Override
          public void onError() {
            // The second attempt uses Picasso's default network policy, so it may fetch from the
            // network.
            Picasso.with(profileView.getContext())
                .load(url)
                .error(R.drawable.ic_user)
                .into(profileView, new Callback() {
                  @Override
                  public void onSuccess() {
                    updateProgressState();
                  }

                  @Override
                  public void onError() {
                    updateProgressState();
                  }
                });
          }
        });
  }

  /**
   * Hides the spinner, clears uploadInProgress and re-enables the edit item.
   */
  void updateProgressState() {
    profileProgressBar.setVisibility(View.GONE);
    uploadInProgress = false;

    // Picasso may deliver its callback after the fragment has left its activity, so a detached
    // fragment skips the menu refresh.
    if (getActivity() != null) {
      getActivity().invalidateOptionsMenu();
    }
  }

  @Override public void onPause() {
    // Detached in onPause and attached again in onResume, so the presenter only calls back while
    // the fragment is in front.
    presenter.detachView();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.attachView(this);
    ((Resume) getActivity().getApplication()).sendScreenView("Settings: Fullscreen Profile Picture", false);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Read back in onCreate under the same "ARG_PROGRESS" key.
    outState.putBoolean("ARG_PROGRESS", uploadInProgress);
    super.onSaveInstanceState(outState);
  }

  @Override public void showMessage(String message) {

  }

  /**
   * Resets the upload state the same way updateProgressState does, then shows the error.
   */
  @Override public void showErrorMessage(String message) {
    profileProgressBar.setVisibility(View.GONE);
    uploadInProgress = false;
    getActivity().invalidateOptionsMenu();
    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
  }

  @Override public void showPictureUploaded(String message) {
    ((Resume) getActivity().getApplication()).sendEvent("Settings", "Change Profile Pic", "Success");
    // The message is the new picture URL. It is stored before loading, so reopening the screen
    // shows the same image.
    preferences.putString("user_picture", message);
    loadProfileImage(message);
  }

  @Override public void showLoading() {

  }

  @Override public void showSuccess() {

  }

  void pickImageFromGallery() {
    // ACTION_PICK against the external images collection. The chooser result arrives in
    // onActivityResult as request 1001.
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    try {
      startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1001);
    } catch (android.content.ActivityNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  void launchCamera() {
    // Uses the fixed path files/images/profile.jpeg, so each photo overwrites the last one.
    // createNewFile simply returns false when the file already exists.
    String imageFileName = "profile.jpeg";
    File storageDir = new File(getActivity().getFilesDir(), "images");
    storageDir.mkdirs();

    File image = new File(storageDir, imageFileName);
    try {
      image.createNewFile();
      // The FileProvider authority is the package name plus ".fileprovider" and must match the
      // provider the app declares.
      Uri photoURI = FileProvider.getUriForFile(getActivity(),
          getActivity().getApplicationContext().getPackageName() + ".fileprovider", image);
      // Grants read and write on the URI to this app's own package.
      getActivity().grantUriPermission(getActivity().getApplicationContext().getPackageName(), photoURI,
          Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      getActivity().grantUriPermission(getActivity().getApplicationContext().getPackageName(), photoURI,
          Intent.FLAG_GRANT_READ_URI_PERMISSION);
      pendingPhotoUri = photoURI;
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
      // The intent flags together with the ClipData below pass the URI grant to whichever camera
      // app handles the capture.
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setClipData(ClipData.newRawUri(null, pendingPhotoUri));

      // The result comes back as request 1002.
      startActivityForResult(intent, 1002);

    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      // Only a file creation failure tells the user. A missing camera app is only logged.
      Toast.makeText(getActivity(), "Cannot create file", Toast.LENGTH_SHORT).show();
    }
  }

  private void startCrop(Uri resultUri) {
    // Crops to a fixed 1:1 oval with guidelines shown. The result returns with
    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
    startActivityForResult(CropImage.activity(resultUri)
        .setGuidelines(CropImageView.Guidelines.ON)
        .setCropShape(CropImageView.CropShape.OVAL)
        .setAspectRatio(1, 1)
        .setFixAspectRatio(true)
        .getIntent(getActivity()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
  }

  void showRemoveConfirmation() {
    // Shows the remove-picture confirmation dialog with the remove_picture and remove strings.
    ConfirmDialogFragment.newInstance(
        getString(R.string.remove_picture),
        getString(R.string.remove))
        .show(getFragmentManager(), "CONFIRM");
  }

  void removeProfilePicture() {
    // Starts RemoveProfileService and reads nothing back. The screen only updates through
    // callbacks such as onRemoveComplete.
    Intent intent = new Intent(getActivity(), RemoveProfileService.class);
    getActivity().startService(intent);
  }
}
