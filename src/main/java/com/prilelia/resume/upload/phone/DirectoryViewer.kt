/*
 * Activity that lists PDF files from device storage and returns the one the user picks. On Android
 * 11 and later, onResume first obtains all-files access; on earlier versions it obtains the
 * runtime read and write permissions. It then asks FileLoaderViewModel to load files. The view
 * model's loaded flag drives showFileListFragment, which turns PdfScanner.files into ShareItems
 * shown in an UploadListFragment. Picking an item returns "file_path" and finishes, while a
 * request-code-24 result returns "file_uri" instead.
 */
package com.prilelia.resume.upload.phone

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.loader.content.Loader

import app.config.PermissionRationale
import app.config.RationaleCallback
import app.files.FileLoaderViewModel
import app.linkedin.model.ShareItem
import app.mvp.Presenter
import app.norralix.PdfScanner
import app.res.DataLoaderCompat

import com.prilelia.resume.R
import com.prilelia.resume.Resume
import com.prilelia.resume.upload.BaseViewerActivity
import com.prilelia.resume.upload.UploadListFragment
import com.prilelia.resume.upload.UploadTargetProvider

/**
 * Screen to list files from phone's storage.
 *
 */
class DirectoryViewer : BaseViewerActivity() {
    private lateinit var loaderViewModel: FileLoaderViewModel
    private var files: MutableList<ShareItem?>? = null
    private var initialized = false
    /**
     * Once the runtime request is refused, onResume stops asking for the life of this instance.
     * Otherwise the dialog closing would resume the activity and fire a new request at once.
     */
    private var storagePermissionDenied = false

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Every settings launch reports back through onSettingsResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> this.onSettingsResult(result) }


    /**
     * Up navigation behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStoragePermissionGranted() {
        this.initialized = true
    }

    /**
     * Only request code 24 is handled. A successful result carrying a data Uri is passed back
     * under "file_uri" and the screen closes. Cancelled results, or results without data, leave
     * the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 24) {
            if (resultCode == RESULT_OK && intent != null) {
                val uri = intent.data
                if (uri != null) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("file_uri", uri)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.files = ArrayList<ShareItem?>()

        // The view model and its observer must exist before the first onResume calls loadFiles.
        setupLoaderViewModel()
        fragmentManager = supportFragmentManager
        fragmentManager.addOnBackStackChangedListener(backStackListener)


    }

    override fun onAccountsPermissionGranted() {
        // Not used
    }

    override fun onRetry() {
        // Not used
    }


    /**
     * args must be non-null or the !! throws. A bundle without "source" yields 0, the
     * Bundle.getInt default.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Presenter<*>> {
        val source = args!!.getInt("source")
        val target =
            UploadTargetProvider(source)

        return DataLoaderCompat(this, target)
    }

    override fun onLoadFinished(
        loader: Loader<Presenter<*>>, data: Presenter<*>
    ) {
        // Not used
    }

    override fun onLoaderReset(loader: Loader<Presenter<*>>) {
        // Not used
    }


    override fun onDestroy() {
        super.onDestroy()
        // Empties PdfScanner's file list when this screen is destroyed.
        PdfScanner.clearFiles()
    }



    /**
     * Both permissions must be granted. onResume checks this only below Android 11.
     */
    private fun hasStoragePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 100 is the request code used by requestStoragePermissions. grantResults follows that
        // request's order: read at index 0, write at index 1.
        if (100 == requestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                loaderViewModel.loadFiles()
            } else {
                storagePermissionDenied = true
                // Turns the loading flag off, since no load will start.
                loaderViewModel.setLoading(false)
                showToast("Permission Denied!")
            }
        }
    }

    /**
     * Runs on every return to the screen, including after the permission dialog or the settings
     * screen closes, so the permission check and loadFiles can run more than once per visit.
     */
    override fun onResume() {
        super.onResume()
        // Android 11 and later use all-files access instead of the runtime permissions. Without it
        // the rationale is shown, and confirming it opens the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                loaderViewModel.loadFiles() // Permission granted, proceed with file loading
            } else {
                showAllFilesAccessRationale()
            }
        } else if (!hasStoragePermissions()) {
            if (!storagePermissionDenied) requestStoragePermissions()
        } else {
            loaderViewModel.loadFiles() // Permission granted, proceed with file loading
        }
        val app = application as Resume
        app.sendScreenView("Resume Uploads: Device Storage File List", false)
    }

    /**
     * Only items whose link is "pdf", as built in showFileListFragment, return their subtitle (the
     * file path) as "file_path" and close the screen; other items are ignored.
     */
    override fun onItemSelected(item: ShareItem) {
        if (item.link == "pdf") {
            val intent = Intent()
            intent.putExtra("file_path", item.subtitle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onItemRemoved(item: ShareItem) {
        // NOP
    }

    private fun setupLoaderViewModel() {
        // Scoped to this activity, so the view model and its loaded state survive configuration
        // changes.
        loaderViewModel = ViewModelProvider(this)
            .get<FileLoaderViewModel>(FileLoaderViewModel::class.java)
        // LiveData delivers each change of the loaded flag while the activity is at least started.
        loaderViewModel.getLoadedLiveData().observe(this) { loaded: Boolean ->
            this@DirectoryViewer.showFileListFragment(loaded)
        }
    }

    private fun showFileListFragment(loaded: Boolean) {
        // A false loaded flag leaves the current screen untouched.
        if (loaded) {
            val pdfFiles = PdfScanner.files
            val shareItems = ArrayList<ShareItem>()
            for (file in pdfFiles) {
                // Title is the file name, subtitle the path and link "pdf"; onItemSelected relies
                // on this layout.
                val item = ShareItem(file.file.name, file.file.path, "pdf")
                shareItems.add(item)
            }
            val fragment: Fragment =
                UploadListFragment.newInstance(shareItems)
            // Removes any earlier "pdf" entry and everything above it, so repeated loads show one
            // list rather than stacking copies.
            fragmentManager.popBackStack("pdf", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val transaction = fragmentManager.beginTransaction()
            // Enter, exit, pop-enter and pop-exit animations, in that order.
            transaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.fade_out,
                R.anim.fade_in, R.anim.slide_out_right
            )
                .replace(R.id.container_fragment, fragment, "dialog")
                .addToBackStack("pdf")
            transaction.commit()
        }
    }

    private fun launchIntent(intent: Intent) {
        resultLauncher.launch(intent)
    }

    private fun openAllFilesAccessSettings() {
        try {
            // Launch the all-files-access settings screen for this app
            val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            val packageUri = java.lang.String.format("package:%s", packageName)
            intent.setData(Uri.parse(packageUri))
            launchIntent(intent)
        } catch (e: Exception) {
            // Fallback: open the general all-files-access settings screen
            val intent = Intent()
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
            launchIntent(intent)
        }
    }

    private fun requestStoragePermissions() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String?>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            100
        )
    }

    /**
     * The result contents are ignored; only the current all-files access state matters, and below
     * Android 11 nothing happens.
     */
    private fun onSettingsResult(result: ActivityResult?) {
        // Check if MANAGE_ALL_FILES_ACCESS is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // Permission granted, reload files
                loaderViewModel.loadFiles()
            } else {
                // Permission denied, show rationale
                showAllFilesAccessRationale()
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }


    private fun showAllFilesAccessRationale() {
        // Only confirmation is handled; if the user dismisses the rationale, nothing further
        // happens here.
        PermissionRationale.show(this, object : RationaleCallback {
            override fun onConfirm() {
                openAllFilesAccessSettings()
            }
        })
    }

    companion object
}
