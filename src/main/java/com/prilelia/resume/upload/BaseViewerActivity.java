/*
 * Base screen for browsing a file listing folder by folder and returning a downloaded file's path
 * to whoever started it. Each listing delivered through showUploadedFiles pushes one name onto
 * directoryStack and one UploadListFragment onto the fragment back stack, so the two grow
 * together. Back presses and the toolbar path spinner shrink both together, and the back-stack
 * listener keeps the up button in step. directoryStack also backs the spinner adapter and survives
 * recreation under the "dir" key. Subclasses decide what retry and a granted accounts or storage
 * permission do, and results come back through onRequestPermissionsResult with request codes 1003
 * and 1004.
 */
package com.prilelia.resume.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;

import app.linkedin.model.ShareItem;
import app.mvp.Presenter;

import java.util.ArrayList;

public abstract class BaseViewerActivity extends AppCompatActivity implements DriveUploadView, LoaderManager.LoaderCallbacks<Presenter>, UploadListFragment.OnUploadItemListener {
   /**
    * Inflated from the no-connection ViewStub on the first showNoConnection call at the root, and
    * null until then.
    */
   RelativeLayout noConnectionLayout;
   @BindView(R.id.progress_bar)
   protected ProgressBar progressBar;
   /**
    * Label used for the top level: it is pushed as the first directoryStack entry in place of
    * whatever title the presenter sends for the first listing.
    */
   protected String rootTitle = "Storage";
   @BindView(R.id.root)
   protected View rootView;
   /**
    * Folder names from root to the current folder, one for each listing fragment on the back
    * stack. The same list backs spinnerAdapter, so every change must be followed by
    * notifyDataSetChanged.
    */
   protected ArrayList<String> directoryStack;
   protected FragmentManager fragmentManager;
   @BindView(R.id.toolbar)
   Toolbar toolbar;
   protected Spinner pathSpinner;
   protected ArrayAdapter<String> spinnerAdapter;
   /**
    * Registered at the end of onCreate. After each back-stack change it recomputes whether the up
    * button is shown.
    */
   protected FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
      @Override
      public void onBackStackChanged() {
         BaseViewerActivity.this.updateHomeButton();
      }
   };

   @Override
   public void onError(Throwable throwable) {
   }

   @Override
   public void onItemSelected(ShareItem shareItem) {
   }

   @Override
   public void onItemRemoved(ShareItem item) {
   }

   /**
    * Toolbar up behaves exactly like the back key, so it goes through the same folder-popping
    * logic in onBackPressed.
    */
   @Override
   public boolean onSupportNavigateUp() {
      this.onBackPressed();
      return true;
   }

   protected abstract void onAccountsPermissionGranted();

   protected abstract void onRetry();

   protected abstract void onStoragePermissionGranted();

   /**
    * Makes the list fragment clickable and marks the selection before asking the presenter to
    * download, passing the item's title and subtitle. getListFragment's result is used directly,
    * so a listing must already be showing.
    */
   protected final void openFile(DriveUploadPresenter presenter, ShareItem shareItem) {
      this.getListFragment().setClickable(true);
      this.getListFragment().markSelected();
      presenter.downloadFile(shareItem.getTitle(), shareItem.getSubtitle());
   }

   protected final UploadListFragment getListFragment() {
      // Returns the fragment currently filling R.id.container_fragment, cast to
      // UploadListFragment, or null if nothing has been added there yet.
      return (UploadListFragment)this.fragmentManager.findFragmentById(R.id.container_fragment);
   }

   protected final boolean hasAccountsPermission() {
      boolean granted;
      // True only when the runtime GET_ACCOUNTS permission is currently granted.
      if(ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED) {
         granted = true;
      } else {
         granted = false;
      }

      return granted;
   }

   protected final boolean hasStoragePermission() {
      boolean granted;
      // True only when WRITE_EXTERNAL_STORAGE is currently granted.
      if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
         granted = true;
      } else {
         granted = false;
      }

      return granted;
   }

   protected final void requestAccountsPermission() {
      // When the system says a rationale should be shown (the user has denied before), an
      // indefinite snackbar explains why and sends the request only after OK is tapped. Otherwise
      // the request goes out at once. onRequestPermissionsResult matches code 1003 for accounts.
      if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.GET_ACCOUNTS")) {
         Snackbar.make(this.rootView, R.string.account_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ActivityCompat.requestPermissions(BaseViewerActivity.this, new String[]{"android.permission.GET_ACCOUNTS"}, 1003);
            }
         }).show();
      } else {
         ActivityCompat.requestPermissions(this, new String[]{"android.permission.GET_ACCOUNTS"}, 1003);
      }

   }

   protected final void requestStoragePermission() {
      // Same flow as requestAccountsPermission, but for WRITE_EXTERNAL_STORAGE with request code
      // 1004.
      if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
         Snackbar.make(this.rootView, R.string.storage_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ActivityCompat.requestPermissions(BaseViewerActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1004);
            }
         }).show();
      } else {
         ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1004);
      }

   }

   /**
    * Shows the up button only while the back stack has entries. For example, a count of 0 hides it
    * and a count of 1 shows it.
    */
   void updateHomeButton() {
      int backStackCount = this.fragmentManager.getBackStackEntryCount();
      ActionBar actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         boolean hasBackStack;
         if(backStackCount > 0) {
            hasBackStack = true;
         } else {
            hasBackStack = false;
         }

         actionBar.setHomeButtonEnabled(hasBackStack);
         actionBar.setDisplayHomeAsUpEnabled(hasBackStack);
      }

   }

   protected final void showSnackbar(int messageId) {
      Snackbar.make(this.rootView, messageId, Snackbar.LENGTH_LONG).show();
   }

   protected final void showNoConnection() {
      // At the root (empty directoryStack) a full-screen no-connection view is shown; deeper down
      // a snackbar is used and the current listing stays in place. The stub is inflated once, and
      // later calls only make it visible again. Retry calls the subclass's onRetry and then hides
      // the layout.
      if(this.directoryStack.isEmpty()) {
         RelativeLayout layout = this.noConnectionLayout;
         if(layout == null) {
            this.noConnectionLayout = (RelativeLayout)((ViewStub)this.findViewById(R.id.stub_no_connection)).inflate();
            ((AppCompatButton)this.noConnectionLayout.findViewById(R.id.retry)).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  BaseViewerActivity.this.onRetry();
                  BaseViewerActivity.this.noConnectionLayout.setVisibility(View.GONE);
               }
            });
         } else {
            layout.setVisibility(View.VISIBLE);
         }
      } else {
         this.showSnackbar(R.string.no_connection);
      }

   }

   void openAppSettings(Context context) {
      // Opens the system app-details settings page through a package: URI built from the context's
      // package name. It starts as a new task kept out of history and recents, and nothing happens
      // when context is null.
      if(context != null) {
         Intent intent = new Intent();
         intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.addCategory("android.intent.category.DEFAULT");
         StringBuilder builder = new StringBuilder();
         builder.append("package:");
         builder.append(context.getPackageName());
         intent.setData(Uri.parse(builder.toString()));
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
         intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         context.startActivity(intent);
      }
   }

   @Override
   public void setLoading(boolean isLoading) {
      // The bar is hidden with INVISIBLE rather than GONE, so it keeps its space in the layout.
      if(isLoading) {
         this.progressBar.setVisibility(View.VISIBLE);
      } else {
         this.progressBar.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * The path is returned to the caller as the "file_path" extra, with RESULT_OK, and the
    * activity then finishes.
    */
   @Override
   public void onFileDownloaded(String filePath) {
      // Hides the progress indicator first, because the activity may not finish before the next
      // frame draws.
      this.progressBar.setVisibility(View.INVISIBLE);
      Intent intent = new Intent();
      intent.putExtra("file_path", filePath);
      this.setResult(Activity.RESULT_OK, intent);
      this.finish();
   }

   @Override
   public void showUploadedFiles(ArrayList<ShareItem> fileList, String title) {
      this.progressBar.setVisibility(View.INVISIBLE);
      // The first listing is always labelled rootTitle, whatever title was passed, and later
      // listings use the given title. For example, the root listing followed by a folder titled
      // Docs leaves the stack as [Storage, Docs].
      if(this.directoryStack.isEmpty()) {
         this.directoryStack.add(this.rootTitle);
      } else {
         this.directoryStack.add(title);
      }

      this.spinnerAdapter.notifyDataSetChanged();
      // With more than one level, the spinner replaces the toolbar title and selects the last
      // entry. That selection makes the spinner listener's pop loop run zero times, so nothing is
      // removed.
      if(this.directoryStack.size() > 1) {
         if(this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
         }

         this.pathSpinner.setVisibility(View.VISIBLE);
         this.pathSpinner.setSelection(this.directoryStack.size() - 1);
      } else {
         if(this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle(this.rootTitle);
         }

         this.pathSpinner.setVisibility(View.GONE);
      }

      UploadListFragment fragment = UploadListFragment.newInstance(fileList);
      FragmentTransaction transaction = this.fragmentManager.beginTransaction();
      // Each listing replaces the previous one and is added to the back stack under its title,
      // which keeps back-stack entries one-to-one with directoryStack.
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right).replace(R.id.container_fragment, fragment).addToBackStack(title);
      transaction.commit();
   }

   @Override
   public void onBackPressed() {
      // With one entry or none, popping would leave an empty container, so the activity finishes
      // instead. Otherwise the top name is removed before the fragment pop, so the spinner already
      // shows the folder being returned to.
      if(this.fragmentManager.getBackStackEntryCount() <= 1) {
         this.finish();
      } else {
         ArrayList<String> directories = this.directoryStack;
         directories.remove(directories.size() - 1);
         this.spinnerAdapter.notifyDataSetChanged();
         this.pathSpinner.setSelection(this.directoryStack.size() - 1);
         super.onBackPressed();
      }

   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_base_viewer);
      ButterKnife.bind(this);
      this.setSupportActionBar(this.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowTitleEnabled(true);
         actionBar.setTitle(this.rootTitle);
      }

      this.fragmentManager = this.getSupportFragmentManager();
      if(bundle != null) {
         // Restores the folder path saved in onSaveInstanceState so that it lines up with the
         // fragment back stack the fragment manager restores.
         this.directoryStack = bundle.getStringArrayList("dir");
      } else {
         this.directoryStack = new ArrayList<>();
      }

      this.pathSpinner = (Spinner)this.toolbar.findViewById(R.id.spinner);
      // The adapter wraps directoryStack itself, so edits to that list show in the spinner after
      // notifyDataSetChanged.
      this.spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, this.directoryStack);
      this.spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_dark);
      this.pathSpinner.setAdapter(this.spinnerAdapter);
      this.pathSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         // Selecting an entry pops one fragment and one name for each level above it. For example,
         // a stack [Storage, A, B, C] with position 1 pops twice and leaves [Storage, A].
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Pop every directory above the selected one.
            for(int index = BaseViewerActivity.this.directoryStack.size() - 1; index > position; index--) {
               BaseViewerActivity.this.fragmentManager.popBackStack();
               BaseViewerActivity.this.directoryStack.remove(index);
            }

            // At one level or fewer, the plain root title takes the spinner's place, matching what
            // showUploadedFiles does for the root.
            if(BaseViewerActivity.this.directoryStack.size() <= 1) {
               BaseViewerActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(true);
               BaseViewerActivity.this.getSupportActionBar().setTitle(BaseViewerActivity.this.rootTitle);
               BaseViewerActivity.this.pathSpinner.setVisibility(View.GONE);
            } else {
               BaseViewerActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);
               BaseViewerActivity.this.pathSpinner.setVisibility(View.VISIBLE);
            }

            BaseViewerActivity.this.spinnerAdapter.notifyDataSetChanged();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      // After a restore with several saved levels, the spinner is shown right away rather than
      // waiting for the next listing.
      if(this.directoryStack.size() <= 1) {
         if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(this.rootTitle);
         }

         this.pathSpinner.setVisibility(View.GONE);
      } else {
         if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
         }

         this.pathSpinner.setVisibility(View.VISIBLE);
      }

      this.fragmentManager.addOnBackStackChangedListener(this.backStackListener);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Code 1003 is the accounts request and 1004 the storage request; any other code goes to the
      // superclass. An empty grantResults, as from an interrupted request, matches neither branch
      // and does nothing.
      if(requestCode != 1003) {
         if(requestCode != 1004) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.onStoragePermissionGranted();
         } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // If a rationale may still be shown, the snackbar offers to ask again. If not, because
            // the user has blocked further prompts, the only route left is the app settings page.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
               Snackbar.make(this.rootView, R.string.storage_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     ActivityCompat.requestPermissions(BaseViewerActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1004);
                  }
               }).show();
            } else {
               Snackbar.make(this.rootView, R.string.storage_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     BaseViewerActivity activity = BaseViewerActivity.this;
                     activity.openAppSettings(activity);
                  }
               }).show();
            }
         }
      } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         this.onAccountsPermissionGranted();
      } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
         // Same handling as for storage: ask again while a rationale is allowed, otherwise point
         // to the app settings page.
         if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.GET_ACCOUNTS")) {
            Snackbar.make(this.rootView, R.string.account_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  ActivityCompat.requestPermissions(BaseViewerActivity.this, new String[]{"android.permission.GET_ACCOUNTS"}, 1003);
               }
            }).show();
         } else {
            Snackbar.make(this.rootView, R.string.account_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  BaseViewerActivity activity = BaseViewerActivity.this;
                  activity.openAppSettings(activity);
               }
            }).show();
         }
      }

   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // Saves the path so that onCreate can rebuild the spinner and title to match the restored
      // back stack.
      outState.putStringArrayList("dir", this.directoryStack);
      super.onSaveInstanceState(outState);
   }
}
