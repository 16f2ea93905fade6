/*
 * Shows a bottom-anchored dialog where the user picks a resume from device storage, the Dropbox
 * screen or the Drive screen, then starts UploadService with that file and follows its progress. A
 * loader supplies an UploadPresenter, which is attached as the view. Unless an upload is already
 * running or has failed, the presenter is asked to start with the stored access token, and its
 * answer comes back through showUploadResult, showLoading or showError. Service progress and
 * errors arrive as local broadcasts with the "upload_permission" action, and they are received
 * only between onStart and onStop. The running flag, file path, file URI and progress survive
 * recreation through the saved-state bundle.
 */
package com.prilelia.resume.upload;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.settings.invite.InviteActivity;
import com.prilelia.resume.settings.payment.PaymentActivity;
import com.prilelia.resume.upload.drive.DriveActivity;
import com.prilelia.resume.upload.dropbox.DropboxActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.linkedin.model.RemainingResponse;
import app.mvp.Presenter;
import app.network.ModelLoader;
import app.prefs.SharedPrefStore;
import app.res.SessionFragment;

import java.io.File;
import java.util.Locale;

/**
 * Serves as the loader's callbacks, the click listener for every picker and button, and the
 * UploadView that the presenter drives.
 */
public class FileUpload extends SessionFragment implements
        LoaderManager.LoaderCallbacks<Presenter>, View.OnClickListener, UploadView {

    static final String TAG = FileUpload.class.getCanonicalName();

    /**
     * Read for the access token and for the "can_pay" flag, which decides whether the upgrade
     * controls are shown.
     */
    private SharedPrefStore prefs;

    @BindView(R.id.heading)
    TypeAppCompatTextView headingText;

    @BindView(R.id.upload_layout)
    View uploadLayout;

    @BindView(R.id.module)
    TypeAppCompatTextView module;

    @BindView(R.id.dropbox)
    AppCompatImageView dropbox;

    @BindView(R.id.drive)
    AppCompatImageView drive;

    @BindView(R.id.folder)
    AppCompatImageView phone;

    @BindView(R.id.count_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.separator)
    View separator;

    @BindView(R.id.bottom_toolbar)
    View bottomToolbar;

    @BindView(R.id.retry)
    AppCompatButton retry;

    @BindView(R.id.upgrade_container)
    LinearLayout upgradeContainer;

    @BindView(R.id.upgrade_button)
    TypeAppCompatButton upgradeButton;

    @BindView(R.id.invite_button)
    TypeAppCompatButton inviteButton;

    /**
     * Set in onLoadFinished and cleared in onLoaderReset, so it is null before the loader
     * delivers.
     */
    UploadPresenter presenter;
    /**
     * True from starting the service until a finish (progress 200) or error broadcast arrives. It
     * is saved and restored across recreation, so onLoadFinished does not restart the flow in the
     * middle of an upload.
     */
    boolean uploadRunning;
    /**
     * Read from preferences in onCreate and passed on to both the presenter and UploadService; it
     * is not kept in the saved bundle.
     */
    private String accessToken;
    AccountManager accountManager;
    /**
     * Each picker result fills only one of fileUri and filePath; retry uses whichever is set.
     */
    private Uri fileUri;
    private String filePath;
    /**
     * Last progress value broadcast by the service, replayed into the progress bar when the
     * uploading state is redrawn.
     */
    int uploadProgress;
    /**
     * Set by an error broadcast and cleared when a new upload starts; while it is set,
     * onLoadFinished skips startUpload. It is not saved in the bundle.
     */
    boolean uploadError;
    Tracker tracker;

    /**
     * Handles every "upload_permission" broadcast: an intent with key_error switches to an error
     * state, and any other intent is treated as progress.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getBooleanExtra("key_error", false)) {
                // A 401 status triggers showAuthError and then still falls through to the message
                // display below.
                int errorCode = intent.getIntExtra("key_error_code", -1);
                if (errorCode == 401) {
                    showAuthError();
                }

                // Only the service's FatalError branch sets is_recoverable, which reveals the
                // retry button. For example, a 500 response sends key_error_code 500 without the
                // flag, so showUnrecoverableError runs.
                boolean isRecoverable = intent.getBooleanExtra("is_recoverable", false);
                String errorMessage = intent.getStringExtra("message");

                if (isRecoverable) {
                    showRecoverableError(errorMessage == null ? "Something went wrong" : errorMessage);
                } else {
                    showUnrecoverableError(errorMessage == null ? "Something went wrong" : errorMessage);
                }
                uploadRunning = false;
                uploadError = true;
            } else {
                // The success intent carries no key_error either, so it also lands here, with
                // progress 200.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(false);
                int progress = intent.getIntExtra("progress", 0);
                progressBar.setProgress(progress);
                uploadProgress = progress;
                retry.setVisibility(View.INVISIBLE);

                // the service reports 200 once the upload has finished
                if (progress == 200) {
                    uploadRunning = false;
                    dismissUpload();
                }
            }
        }
    };

    public FileUpload() {
        // Activity-result launchers must be registered before the fragment is created, which is
        // why this happens in the constructor and not in onClick; each launcher sends its results
        // to its own handler.
        filePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFilePicked);
        dropboxLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDropboxResult);
    }

    /**
     * Switches the card from the picker view to the upload view: it hides the pickers, puts the
     * file name in the heading, restores the last known progress and blocks dismissal until an
     * error or finish.
     */
    private void showUploadingState(String fileName) {
        progressBar.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.VISIBLE);
        separator.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.GONE);
        headingText.setText(fileName);
        headingText.setGravity(Gravity.START);
        module.setText("Uploading...");
        progressBar.setIndeterminate(false);
        progressBar.setProgress(uploadProgress);
        setCancelable(false);
    }

    private void uploadFromUri(Uri uri) {
        // Queries the content provider for the picked document's metadata, and try-with-resources
        // closes the cursor. If the query returns null or no rows, nothing is shown and no upload
        // starts.
        try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {

                String fileName = cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // A null size column gives 0, which is passed on as file_size to the service's URI
                // body.
                long fileSize = cursor.isNull(sizeIndex) ? 0 : cursor.getLong(sizeIndex);

                showUploadingState(fileName);
                this.uploadRunning = true;
                this.uploadError = false;

                // No file_path extra is set, so the service takes its content-resolver branch
                // using the URI, name and size.
                Intent intent = new Intent(getActivity(), UploadService.class);
                intent.putExtra("file_uri", uri);
                intent.putExtra("file_name", fileName);
                intent.putExtra("file_size", fileSize);
                intent.putExtra("access_token", accessToken);
                getActivity().startService(intent);
            }
        }
    }

    private void uploadFromPath(String path) {
        File file = new File(path);
        showUploadingState(file.getName());
        this.uploadRunning = true;
        this.uploadError = false;
        // Only file_path is sent, so the service reads the file directly and takes the name from
        // it.
        Intent intent = new Intent(getActivity(), UploadService.class);
        intent.putExtra("file_path", path);
        intent.putExtra("access_token", accessToken);
        getActivity().startService(intent);
    }


    /**
     * Result handler for the storage chooser; any result other than RESULT_OK, such as a cancel,
     * is ignored.
     */
    private void onFilePicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            Toast.makeText(requireActivity(), data.getData().toString(), Toast.LENGTH_SHORT).show();
            System.out.println("intent value is---" + data.getData());
            // Kept so that retry and the saved state can reuse the document after an error or
            // recreation.
            fileUri = data.getData();
            uploadFromUri(data.getData());
        }
    }

    private void onDropboxResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // Both the Dropbox and Drive screens return a local file path in the "file_path"
            // extra.
            filePath = data.getStringExtra("file_path");
            uploadFromPath(filePath);
        }
    }

    ActivityResultLauncher<Intent> filePicker;
    ActivityResultLauncher<Intent> dropboxLauncher;

    public static FileUpload newInstance() {
        Bundle arguments = new Bundle();
        FileUpload fragment = new FileUpload();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Runs whenever the loader delivers, including after recreation, and handles three cases. A
     * running path upload redraws the uploading state from the file name. A running URI upload
     * returns and keeps the current layout. Otherwise startUpload is called with the token, unless
     * an error has been shown.
     */
    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        this.presenter = (UploadPresenter) data;

        this.presenter.attachView(this);
        if (uploadRunning && filePath != null) {
            File file = new File(filePath);
            showUploadingState(file.getName());
        } else if (uploadRunning && fileUri != null) {
            return;
        } else {
            if (!uploadError) {
                this.presenter.startUpload(accessToken);
            }
        }
    }

    /**
     * Puts the message in the module line with no retry and makes the dialog cancelable again,
     * undoing the lock set by showUploadingState.
     */
    void showUnrecoverableError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        separator.setVisibility(View.VISIBLE);
        retry.setVisibility(View.INVISIBLE);
        module.setText(message);
        setCancelable(true);
    }

    /**
     * Same as showUnrecoverableError, but with the retry button visible.
     */
    void showRecoverableError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        separator.setVisibility(View.VISIBLE);
        retry.setVisibility(View.VISIBLE);
        module.setText(message);
        setCancelable(true);
    }

    /**
     * Presenter callback while its request is in flight; it hides the picker toolbar and the retry
     * button.
     */
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        separator.setVisibility(View.GONE);
        retry.setVisibility(View.INVISIBLE);
        bottomToolbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Called when the finish broadcast arrives, and closes the whole dialog.
     */
    public void dismissUpload() {
        progressBar.setVisibility(View.INVISIBLE);
        dismiss();
    }

    /**
     * On a presenter failure the message replaces the heading and the pickers stay hidden, so no
     * upload can be started from this state.
     */
    @Override
    public void showError(String error) {
        headingText.setText(error);
        progressBar.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates loader 102 or reconnects to it; its result reaches onLoadFinished.
        getLoaderManager().initLoader(102, null, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.retry:
                // filePath is checked first, and neither field is ever cleared, so once a path
                // result has arrived it takes precedence over an earlier picked URI.
                if (filePath != null) {
                    uploadFromPath(filePath);
                } else if (fileUri != null) {
                    uploadFromUri(fileUri);
                }
                break;

            // Each picker click first reports an analytics event through the application object.
            case R.id.dropbox:
                ((Resume) getActivity().getApplication())
                        .sendEvent("Resume Uploads", "Click", "Dropbox");

                Intent intent1 = new Intent(requireActivity(), DropboxActivity.class);
                dropboxLauncher.launch(intent1);
                break;

            case R.id.drive:
                ((Resume) getActivity().getApplication())
                        .sendEvent("Resume Uploads", "Click", "Google Drive");

                intent = new Intent(getActivity(), DriveActivity.class);
                // Its file_path result is uploaded as Dropbox's is.
                dropboxLauncher.launch(intent);
                break;

            case R.id.folder:
                ((Resume) getActivity().getApplication())
                        .sendEvent("Resume Uploads", "Click", "Internal Storage");

                // Any MIME type is accepted, and the chooser's result goes to onFilePicked.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.choose_file));
                filePicker.launch(chooserIntent);
                break;

            case R.id.upgrade_button:
                // Upgrade and invite each open their own screen and close this dialog.
                Intent paymentIntent = new Intent(getActivity(), PaymentActivity.class);
                startActivity(paymentIntent);
                dismiss();
                break;

            case R.id.invite_button:
                Intent inviteIntent = new Intent(getActivity(), InviteActivity.class);
                startActivity(inviteIntent);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = ((Resume) getActivity().getApplication()).getTracker();

        prefs = new SharedPrefStore(getActivity().getApplicationContext());
        // The token is read from preferences on every creation, not from the saved bundle.
        accessToken = prefs.getString("access_token");

        accountManager = AccountManager.get(getActivity());

        // These keys must match onSaveInstanceState; uploadError is not restored this way.
        if (savedInstanceState != null) {
            uploadRunning = savedInstanceState.getBoolean("upload_running");
            filePath = savedInstanceState.getString("file_path");
            fileUri = savedInstanceState.getParcelable("file_uri");
            uploadProgress = savedInstanceState.getInt("upload_progress");
        }

        // The style must be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets only the card layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // The factory builds the presenter that onLoadFinished casts to UploadPresenter.
        return new ModelLoader<>(getActivity(), new UploadPresenterFactory());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.card_upload, container, false);

        // Binding has to come before the listener calls below, because the view fields are null
        // until then.
        ButterKnife.bind(this, view);
        dropbox.setOnClickListener(this);
        drive.setOnClickListener(this);
        phone.setOnClickListener(this);
        retry.setOnClickListener(this);

        upgradeButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

        // Anchors the dialog window to the bottom of the screen.
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(wmlp);

        getDialog().setCanceledOnTouchOutside(true);

        // The upgrade button appears only when the "can_pay" preference is true.
        if (prefs.getBoolean("can_pay")) {
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Tears down the presenter when the loader resets; it stays null until the next delivery.
     */
    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        presenter.detachView();
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is set to the full screen each time the fragment resumes, after the dialog window
        // exists.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the four fields that onCreate restores.
        savedInstanceState.putBoolean("upload_running", uploadRunning);
        savedInstanceState.putString("file_path", filePath);
        savedInstanceState.putParcelable("file_uri", fileUri);
        savedInstanceState.putInt("upload_progress", uploadProgress);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Local broadcasts are not queued, so progress sent while the fragment is stopped is lost.
        // The bar shows the saved uploadProgress until the next broadcast arrives.
        IntentFilter filter = new IntentFilter("upload_permission");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadReceiver);
        super.onStop();
    }

    /**
     * Shows the presenter's remaining-upload count; for example, 3 gives "Uploads (3 left)" and
     * reveals the pickers. At 0 or below the heading reads "No Uploads left". With "can_pay" set,
     * the pickers are hidden and upgrade and invite are shown; otherwise the toolbar keeps its
     * current visibility.
     */
    @Override
    public void showUploadResult(RemainingResponse result) {
        // Locale.US keeps the number format the same whatever the device locale is.
        String s = String.format(Locale.US, "Uploads (%d left)", result.getRemaining());
        headingText.setText(s);
        progressBar.setVisibility(View.GONE);
        separator.setVisibility(View.VISIBLE);
        if (result.getRemaining() > 0) {
            bottomToolbar.setVisibility(View.VISIBLE);
        } else {
            headingText.setText("No Uploads left");
            if (prefs.getBoolean("can_pay")) {
                bottomToolbar.setVisibility(View.GONE);
                upgradeContainer.setVisibility(View.VISIBLE);
                upgradeButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.VISIBLE);

            }
        }
    }
}
