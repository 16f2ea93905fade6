/*
 * Drives the account settings screen: it shows the stored name, email and profile picture, lets
 * the user edit the name in place, and starts the flows that change or remove the picture. Name
 * edits are checked by NameTextWatcher and sent to a presenter that a loader supplies; the
 * presenter answers through the NameChangeView callbacks. A picture change runs the gallery or
 * camera, then the cropper, then UploadProfileService, and results come back through a
 * ProfileUploadListener registered in onCreate. SharedPrefStore holds the user's name, picture
 * path and access token, and is updated after successful changes. The presenter is null until
 * onLoadFinished.
 */
package com.prilelia.resume.settings.accounts;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.repository.RequestFactory;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.profileservices.ProfileUploadListener;
import com.prilelia.resume.profileservices.RemoveProfileService;
import com.prilelia.resume.profileservices.UploadProfileService;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.account2.ImagePickerDialogFragment;
import app.account2.NameChangeContract;
import app.account2.NameChangePresenter;
import app.account2.NameChangePresenterFactory;
import app.account2.NameChangeView;
import app.config.EmailValidator;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;

import transform.ProfileImageTransform;

import java.io.File;
import java.io.IOException;

public class AccountSettingsFragment extends SessionFragmentBase implements View.OnClickListener, NameChangeView, LoaderManager.LoaderCallbacks<Presenter> {
    /**
     * Root of the inflated layout; every snackbar anchors to it, so it must be set in onCreateView
     * before any callback shows a message.
     */
    View rootView;
    /**
     * Read from preferences in onCreateView and passed to AccountRepository in onCreateLoader;
     * onActivityCreated starts the loader after the view exists, so the token is set by then.
     */
    String accessToken;
    @BindView(R.id.edit)
    AppCompatImageView editButton;
    @BindView(R.id.name_view)
    TypeAppCompatTextView nameView;
    @BindView(R.id.first_name_view)
    AppCompatEditText firstNameView;
    @BindView(R.id.last_name_view)
    AppCompatEditText lastNameView;
    @BindView(R.id.first_name_layout)
    TextInputLayout firstNameLayout;
    @BindView(R.id.last_name_layout)
    TextInputLayout lastNameLayout;
    @BindView(R.id.cancel)
    AppCompatButton cancelButton;
    @BindView(R.id.save)
    AppCompatButton saveButton;
    @BindView(R.id.button_layout)
    View buttonLayout;
    @BindView(R.id.change_name_layout)
    View changeNameLayout;
    @BindView(R.id.email_view)
    TypeAppCompatTextView emailView;
    @BindView(R.id.change_password_button)
    AppCompatImageView changePassword;
    @BindView(R.id.profile_view)
    AppCompatImageView profileView;
    @BindView(R.id.profile_edit)
    AppCompatImageView profileEdit;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.profile_progress_bar)
    ProgressBar profileProgressBar;
    /**
     * Whether the name editor is open; saved in onSaveInstanceState and read in onCreate, so
     * onCreateView can reopen the editor after recreation.
     */
    boolean nameEditMode = false;

    /**
     * Set in onLoadFinished and cleared in onLoaderReset; save and cancel call it and rely on the
     * loader having delivered.
     */
    NameChangeContract presenter;
    Transformation avatarTransform = new ProfileImageTransform();
    SharedPrefStore userPrefs;
    /**
     * Content URI of the file the camera writes to; read again when request 1002 returns, to start
     * cropping.
     */
    private Uri cameraImageUri;
    private String firstName;
    private String lastName;
    private String email;
    private String picture;
    private Tracker tracker;
    
    /**
     * Shown while Picasso loads. It starts as the ic_user vector and is swapped for the current
     * avatar before an upload, so the old picture stays visible until the new one arrives.
     */
    Drawable placeholderDrawable;


    /**
     * Enables save only while both trimmed names are non-empty and valid. It shows the
     * name_validation error under a field only when that field's text is non-empty and fails
     * validation, so an emptied field shows no error but still disables save.
     */
    private class NameTextWatcher implements TextWatcher {

        /**
         * Runs the same check once when built, so the button matches the fields before any typing;
         * for example, first "Ann" and last "" leaves save disabled.
         */
        NameTextWatcher() {
            String first = firstNameView.getText().toString().trim();
            String last = lastNameView.getText().toString().trim();
            boolean bothFilled = (!TextUtils.isEmpty(first)) && (!TextUtils.isEmpty(last));
            boolean validFirst = isValidName(first);
            boolean validLast = isValidName(last);
            saveButton.setEnabled(bothFilled && validFirst && validLast);
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String first = firstNameView.getText().toString().trim();
            String last = lastNameView.getText().toString().trim();
            boolean bothFilled = !TextUtils.isEmpty(firstNameView.getText().toString().trim())
                    && !TextUtils.isEmpty(lastNameView.getText().toString().trim());
            boolean validFirst = isValidName(first);
            boolean validLast = isValidName(last);
            saveButton.setEnabled(bothFilled && validFirst && validLast);
            if (validFirst) {
                firstNameLayout.setError(null);
            } else {
                // Text made only of spaces trims to empty, so it counts as invalid but gets no
                // error message.
                if (!first.isEmpty()) {
                    firstNameLayout.setError(getString(R.string.name_validation));
                } else {
                    firstNameLayout.setError(null);
                }
            }
            if (validLast) {
                lastNameLayout.setError(null);
            } else {
                if (!last.isEmpty()) {
                    lastNameLayout.setError(getString(R.string.name_validation));
                } else {
                    lastNameLayout.setError(null);
                }
            }
        }
    }

    /**
     * Opens the cropper with a fixed 1:1 oval frame; its result returns to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE, which starts the upload.
     */
    private void startCrop(Uri sourceUri) {
        startActivityForResult(CropImage.activity(sourceUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .getIntent(getActivity()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    private void showSnackbar(String message) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    public static AccountSettingsFragment newInstance() {
        return new AccountSettingsFragment();
    }


    /**
     * The removal runs in RemoveProfileService; its outcome comes back through the
     * ProfileUploadListener callbacks, not through this method.
     */
    void removeProfilePicture() {
        Intent serviceIntent = new Intent(getActivity(), RemoveProfileService.class);
        getActivity().startService(serviceIntent);
    }

    /**
     * First tries only Picasso's cache (NetworkPolicy.OFFLINE); if that fails, it repeats the load
     * with the default network policy. Every final outcome hides the spinner and re-enables the
     * avatar click and the edit icon. A null or empty path loads nothing and leaves the spinner as
     * it is.
     */
    void loadProfilePicture(String profilePath) {
        if (profilePath != null && !profilePath.isEmpty()) {
            Picasso.with(getActivity())
                    .load(profilePath)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(placeholderDrawable)
                    .error(R.drawable.ic_user)
                    .transform(avatarTransform)
                    .into(profileView, new Callback() {
                        @Override
                        public void onSuccess() {
                            profileProgressBar.setVisibility(View.GONE);
                            profileView.setClickable(true);
                            profileEdit.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            // The second attempt may use the network; if it also fails, the
                            // ic_user error image is shown.
                            Picasso.with(getActivity())
                                    .load(profilePath)
                                    .placeholder(placeholderDrawable)
                                    .error(R.drawable.ic_user)
                                    .transform(avatarTransform)
                                    .into(profileView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            profileProgressBar.setVisibility(View.GONE);
                                            profileView.setClickable(true);
                                            profileEdit.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            profileProgressBar.setVisibility(View.GONE);
                                            profileView.setClickable(true);
                                            profileEdit.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Called by the presenter after a successful name change; it reads the new name from the edit
     * fields, which still hold the submitted text at this point.
     */
    @Override
    public void showSuccess() {
        ((Resume) getActivity().getApplication()).sendEvent("Settings", "Change Name", "Success");

        progressBar.setVisibility(View.INVISIBLE);

        showSnackbar("Name changed successfully");

        String newFirstName = firstNameView.getText().toString().trim();
        String newLastName = lastNameView.getText().toString().trim();
        // Stores the trimmed values, which the edit action later reads to prefill the editor.
        userPrefs.putString("user_first_name", newFirstName);
        userPrefs.putString("user_last_name", newLastName);
        changeNameLayout.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        String fullName = newFirstName + " " + newLastName;
        nameView.setText(fullName);
        nameEditMode = false;
    }

    /**
     * Resets the picture controls that showUploadProgress disabled, then reports the error.
     */
    @Override
    public void showErrorMessage(String error) {
        profileProgressBar.setVisibility(View.GONE);
        profileView.setClickable(true);
        profileEdit.setVisibility(View.VISIBLE);
        showSnackbar(error);
    }

    /**
     * Re-enables the fields and save button that the save click disabled, so the user can try
     * again after the presenter's message.
     */
    @Override
    public void showMessage(String message) {
        profileProgressBar.setVisibility(View.GONE);

        progressBar.setVisibility(View.INVISIBLE);
        firstNameView.setEnabled(true);
        lastNameView.setEnabled(true);
        saveButton.setEnabled(true);

        showSnackbar(message);
    }

    /**
     * The answer arrives at AccountSettingsActivity.onConfirm, which calls removeProfilePicture on
     * the fragment in the container.
     */
    void showRemoveConfirm() {
        ConfirmDialogFragment.newInstance(getString(R.string.remove_picture), getString(R.string.remove))
                .show(getFragmentManager(), "CONFIRM");

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Each capture overwrites images/profile.jpeg in app-private storage; the camera app gets it
     * through a FileProvider URI whose authority is the package name plus ".fileprovider".
     */
    void launchCamera() {
        File ImageDir = new File(getActivity().getFilesDir(), "images");
        ImageDir.mkdirs();
        File imageFile = new File(ImageDir, "profile.jpeg");
        try {
            imageFile.createNewFile();
            Uri outUri = FileProvider.getUriForFile(
                    getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ".fileprovider",
                    imageFile
            );
            // These two calls grant this app's own package; the intent flags and the ClipData
            // below extend the grant to the camera app that receives the intent.
            getActivity().grantUriPermission(getActivity().getApplicationContext().getPackageName(), outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().grantUriPermission(getActivity().getApplicationContext().getPackageName(), outUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraImageUri = outUri;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.setClipData(ClipData.newRawUri(null, cameraImageUri));
            startActivityForResult(takePictureIntent, 1002);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Cannot create file", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Blocks taps on the avatar while an upload runs; loadProfilePicture's callbacks and the error
     * handlers undo this.
     */
    @Override
    public void showUploadProgress() {
        profileProgressBar.setVisibility(View.VISIBLE);
        profileView.setClickable(false);
        profileEdit.setVisibility(View.GONE);
    }

    @Override
    public void showPictureRemoved(String error) {
        // "/img/user.png" is the path this class treats as no custom picture: onClick compares
        // against it to choose between the picker and the viewer.
        userPrefs.putString("user_picture", "/img/user.png");
        loadProfilePicture("/img/user.png");
        profileProgressBar.setVisibility(View.GONE);
        profileView.setClickable(true);
        profileEdit.setVisibility(View.VISIBLE);
        showSnackbar(error);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reusing the same id lets initLoader reconnect to an existing loader after recreation
        // instead of calling onCreateLoader again.
        getLoaderManager().initLoader(123, null, this);
    }

    // 1001: gallery pick, 1002: camera capture, 203: crop result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // Only a successful pick with a data URI goes on to cropping; a cancel or empty
                // result does nothing.
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        try {
                            startCrop(data.getData());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Keeps the current avatar as the placeholder, so it stays on screen during the
                // reload after the upload instead of the generic icon.
                placeholderDrawable = profileView.getDrawable();
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == getActivity().RESULT_OK) {
                    Uri croppedImageUri = result.getUri();
                    // The cropped image URI goes to UploadProfileService as the intent data;
                    // progress and completion come back through ProfileUploadListener.
                    Intent intent = new Intent(getActivity(), UploadProfileService.class);
                    intent.setData(croppedImageUri);
                    getActivity().startService(intent);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(getActivity(), "Image could not be cropped", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1002:
                if (resultCode == getActivity().RESULT_OK) {
                    // Cropping needs the URI that launchCamera set; without it, the result is
                    // ignored.
                    if (cameraImageUri != null) {
                        startCrop(cameraImageUri);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        Fragment nextFragment;
        switch (v.getId()) {
            case R.id.change_password_button:
                nextFragment = new ChangePasswordFragment();
                ((AccountSettingsActivity) getActivity()).showFragment(nextFragment, true, true);
                break;
            case R.id.save:

                String newFirstName = firstNameView.getText().toString().trim();
                String newLastName = lastNameView.getText().toString().trim();
                // The inputs stay disabled until the presenter answers through showSuccess or
                // showMessage.
                firstNameView.setEnabled(false);
                lastNameView.setEnabled(false);
                saveButton.setEnabled(false);
                presenter.updateName(this.accessToken, newFirstName, newLastName);
                break;
            case R.id.profile_view:
                String filePath = userPrefs.getString("user_picture");
                // With the default picture there is nothing to view, so the picker opens directly;
                // otherwise the viewer replaces this fragment with no animation and is added to
                // the back stack.
                if (filePath.equals("/img/user.png")) {
                    ImagePickerDialogFragment.newInstance(filePath).show(getFragmentManager(), "SELECT");
                } else {
                    nextFragment = ProfileViewerFragment.newInstance();
                    ((AccountSettingsActivity) getActivity()).showFragment(nextFragment, true, false);
                }
                break;
            case R.id.edit:
                nameEditMode = true;
                // Prefills from stored preferences, not from the displayed name; setText triggers
                // the watcher, which recomputes the save button state.
                String firstName = userPrefs.getString("user_first_name");
                String lastName = userPrefs.getString("user_last_name");
                changeNameLayout.setVisibility(View.VISIBLE);
                firstNameView.setText(firstName);
                lastNameView.setText(lastName);
                editButton.setVisibility(View.INVISIBLE);
                firstNameView.setEnabled(true);
                lastNameView.setEnabled(true);
                firstNameLayout.setError(null);
                lastNameLayout.setError(null);
                break;
            case R.id.cancel:
                changeNameLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // Calls destroy on the presenter but keeps the reference and the view attached, so
                // a later save uses the same presenter.
                presenter.destroy();
                nameEditMode = false;
                break;
            case R.id.profile_edit:
                ImagePickerDialogFragment.newInstance(userPrefs.getString("user_picture")).show(getFragmentManager(), "SELECT");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            nameEditMode = savedInstanceState.getBoolean("NAME_EDIT_MODE");
        }
        // Gets this fragment's lifecycle along with the callbacks; the callbacks use views and
        // rootView bound in onCreateView.
        new ProfileUploadListener(getActivity(), getLifecycle(), new ProfileUploadListener.UploadStatusListener() {
            @Override
            public void onProgress() {
                profileProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAuthExpired() {
                profileProgressBar.setVisibility(View.GONE);
                // An expired session hides the spinner and hands over to startSessionCheck from
                // the base class.
                startSessionCheck();
            }

            @Override
            public void onUploadComplete(String url) {
                // Only redraws the avatar; the stored user_picture path is written in
                // showPictureUploaded.
                loadProfilePicture(url);
            }

            @Override
            public void onRemoveComplete(String message) {
                loadProfilePicture("/img/user.png");
                Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onUploadError(boolean authExpired, String error) {
                profileProgressBar.setVisibility(View.GONE);
                Snackbar.make(rootView, error, Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public Loader<Presenter> onCreateLoader(int i, Bundle bundle) {
        // Uses the accessToken read in onCreateView; this runs only when no loader with this id
        // exists yet.
        AccountRepository repository = AccountRepository.getInstanceWithToken(this.accessToken);
        UserDataRepository dataRepository = UserDataRepository.getInstance(getActivity());
        RequestFactory f = RequestFactory.create(repository, dataRepository);
        return new DataLoaderCompat<>(
                getActivity(),
                new NameChangePresenterFactory(f)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_account_settings, container, false);
        ButterKnife.bind(this, rootView);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        profileView.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        profileEdit.setOnClickListener(this);
        this.userPrefs = new SharedPrefStore(getActivity().getApplicationContext());
        accessToken = userPrefs.getString("access_token");
        this.firstName = userPrefs.getString("user_first_name");
        this.lastName = userPrefs.getString("user_last_name");
        this.email = userPrefs.getString("user_email");
        this.picture = userPrefs.getString("user_picture");
        nameView.setText(firstName.concat(" ").concat(lastName));
        emailView.setText(email);
        
        // This vector drawable is the placeholder until a crop result replaces it with the current
        // avatar.
        placeholderDrawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(),R.drawable.ic_user,null);
        
        loadProfilePicture(picture);
        // Created only after binding, because its constructor reads both fields; one instance
        // serves both fields because it rereads both texts on every change.
        NameTextWatcher nameTextWatcher = new NameTextWatcher();
        firstNameView.addTextChangedListener(nameTextWatcher);
        lastNameView.addTextChangedListener(nameTextWatcher);
        // Restores the editor's visibility for a recreated fragment from the flag restored in
        // onCreate.
        if (nameEditMode) {
            changeNameLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        } else {
            changeNameLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        // The cast ties the loader's presenter to NameChangePresenter; attachView routes the
        // NameChangeView callbacks to this fragment.
        this.presenter = (NameChangePresenter) presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Destroys and detaches the presenter before dropping the reference, so it keeps no link
        // to this view after reset.
        presenter.destroy();
        presenter.detachView();
        this.presenter = null;
    }

    @Override
    public void onResume() {
        // Sets the title again each time this fragment becomes visible, for example after Back
        // from the password screen.
        super.onResume();
        ((AccountSettingsActivity) getActivity()).getSupportActionBar().setTitle("Account");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate under the same key.
        outState.putBoolean("NAME_EDIT_MODE", nameEditMode);
        super.onSaveInstanceState(outState);
    }

    void pickFromGallery() {
        // The chooser's result returns under request 1001 and goes on to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(Intent.createChooser(intent, "Complete action using"),
                    1001);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * A name must be non-empty, and the whole string must match EmailValidator.NAME_PATTERN (matches,
     * not find).
     */
    boolean isValidName(String name) {
        // The empty check runs first, so "" returns false without running the pattern.
        return !name.isEmpty() &&
                EmailValidator.NAME_PATTERN.matcher(name).matches();
    }

    @Override
    public void showPictureUploaded(String url) {
        ((Resume) getActivity().getApplication()).sendEvent("Settings", "Change Profile Pic", "Success");
        // Stores the new URL before loading it, so a later tap on profile_view sees a custom
        // picture and opens the viewer.
        userPrefs.putString("user_picture",url);
        loadProfilePicture(url);
    }

}
