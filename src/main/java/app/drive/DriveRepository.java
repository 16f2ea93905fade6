/*
 * Lists and downloads PDF files and folders from a Google Drive account on behalf of an attached
 * upload view. setDriveService must run before listFolder or downloadFile, since both read the
 * drive field, and isSignedIn only reports whether it was set. listFolder calls the view at once,
 * so attachView must come first. Both requests run on the RxJava io scheduler, deliver results on
 * the Android main thread, and add their subscription to one shared composite. cancelRequests
 * calls clear on that composite, while destroy calls unsubscribe on it.
 */
package app.drive;

import android.os.Environment;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.prilelia.resume.upload.DriveAccountView;
import com.prilelia.resume.upload.DriveUploadView;

import app.linkedin.model.ShareItem;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import subscription.impl.CompositeSubscription;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class DriveRepository implements DriveAccountView {


	/**
	 * Receives loading state, listings, downloaded paths and errors; detachView sets it to null.
	 */
	DriveUploadView view;
	/**
	 * Drive client used by every request; null until setDriveService, which is what isSignedIn
	 * tests.
	 */
	com.google.api.services.drive.Drive drive;
	/**
	 * Holds the subscription of each started request so cancelRequests and destroy can stop them.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();


	@Override
	public void setDriveService(Drive service) {
		drive = service;
	}

	@Override
	public void detachView() {
		view = null;
	}

	@Override
	public void attachView(DriveUploadView view) {
		this.view = view;
	}

	/**
	 * Runs synchronously on the calling thread (listFolder calls it on the io scheduler) and makes
	 * one request, so at most 100 items come back.
	 */
	ArrayList<ShareItem> listFiles(String folderId) throws IOException {
		ArrayList<ShareItem> uploadedFiles = new ArrayList<>();

		// folderId is placed between single quotes in the query, which admits only direct children
		// whose MIME type is PDF or Drive folder.
		FileList result = drive.files().list()
				.setPageSize(100)
				.setFields("nextPageToken, files(id, name, mimeType, trashed)")
				.setQ("'" + folderId + "' in parents and (mimeType = 'application/pdf' or mimeType = 'application/vnd.google-apps.folder')")
				.execute();

		List<File> files = result.getFiles();
		String nextPageToken = result.getNextPageToken();
		// A null file list yields an empty result rather than an error.
		if (files != null) {
			for (File file : files) {
				if (file.getTrashed()) {
					continue;
				}
				// Because the query admits only two MIME types, every other item here is a folder,
				// e.g. a PDF becomes ShareItem(name, id, "pdf") and a folder ShareItem(name, id,
				// "folder").
				if (file.getMimeType().equals("application/pdf")) {
					uploadedFiles.add(new ShareItem(file.getName(), file.getId(), "pdf"));
				} else {
					uploadedFiles.add(new ShareItem(file.getName(), file.getId(), "folder"));
				}
			}
		}

		return uploadedFiles;
	}

	@Override
	public void downloadFile(final String fileName, final String fileId) {
		final Subscription subscription =
				Observable.create(new Observable.OnSubscribe<String>() {
					@Override
					public void call(Subscriber<? super String> subscriber) {
						try {
							// Skips the work when the subscriber was already unsubscribed, e.g. by
							// cancelRequests.
							if (!subscriber.isUnsubscribed()) {
								ByteArrayOutputStream byteArrayOutputStream =
										new ByteArrayOutputStream();
								// Downloading before touching the disk means a failed download
								// creates no file.
								drive.files().get(fileId)
										.executeMediaAndDownloadTo(byteArrayOutputStream);

								String directoryPath = Environment.getExternalStorageDirectory().getPath() +
										java.io.File.separator + "PrileLiaResume" + java.io.File.separator + "Pdf";
								// The mkdirs result is ignored; if the folder cannot be made, the
								// file calls below throw IOException, which goes to onError.
								new java.io.File(directoryPath).mkdirs();

								java.io.File file = new java.io.File(directoryPath, fileName);
								file.createNewFile();

								FileOutputStream fileOutputStream = new FileOutputStream(file);
								byteArrayOutputStream.writeTo(fileOutputStream);
								// Releasing the resources
								fileOutputStream.close();
								byteArrayOutputStream.close();

								// Emits the saved file's path; the view gets it in
								// onFileDownloaded.
								subscriber.onNext(file.getPath());
								subscriber.onCompleted();
							}
						} catch (IOException e) {
							e.printStackTrace();
							subscriber.onError(e);
						}
					}
				})
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new Observer<String>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								// Any download or write failure is passed to the view.
								view.onError(e);

							}

							@Override
							public void onNext(String filePath) {
								view.onFileDownloaded(filePath);
							}
						});
		// Tracked so cancelRequests or destroy can stop it.
		subscriptions.add(subscription);
	}


	@Override
	public void cancelRequests() {

		if (subscriptions != null && !subscriptions.isUnsubscribed()) {
			subscriptions.clear();
		}
	}

	@Override
	public void destroy() {
		if (subscriptions != null && !subscriptions.isUnsubscribed()) {
			subscriptions.unsubscribe();
		}
	}

	@Override
	public void listFolder(final String name, final String folderId) {
		// Loading is shown before the request starts and is turned off in onCompleted or onError.
		DriveRepository.this.view.setLoading(true);
		final Subscription subscription =
				Observable.create(new Observable.OnSubscribe<ArrayList<ShareItem>>() {
					@Override
					public void call(Subscriber<? super ArrayList<ShareItem>> subscriber) {
						try {
							if (!subscriber.isUnsubscribed()) {
								subscriber.onNext(listFiles(folderId));
								subscriber.onCompleted();
							}
						} catch (Exception e) {
							// Any exception from listFiles, not only IOException, is reported
							// through onError.
							subscriber.onError(e);
						}
					}
				})
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new Observer<ArrayList<ShareItem>>() {
							@Override
							public void onCompleted() {
								DriveRepository.this.view.setLoading(false);
							}

							@Override
							public void onError(Throwable e) {
								DriveRepository.this.view.setLoading(false);
								DriveRepository.this.view.onError(e);

							}

							@Override
							public void onNext(ArrayList<ShareItem> uploadedFiles) {

								// The folder name is passed along with the items so the view can
								// label the listing.
								DriveRepository.this.view.showUploadedFiles(uploadedFiles, name);

							}
						});
		subscriptions.add(subscription);
	}

	@Override
	public boolean isSignedIn() {
		return drive != null;
	}
}
