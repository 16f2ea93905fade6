/*
 * Lists a Dropbox folder and downloads a chosen file to external storage, reporting to whichever
 * DriveUploadView is attached. onSignedIn must supply the DbxClientV2 before listFolder or
 * downloadFile, because both use it from an io thread. A listing runs fetchEntries and then
 * toEntryList, which keeps only folders and .pdf files; when more pages exist, it starts another
 * subscribeEntries with the cursor, so each page reaches the view separately. A download runs
 * fetchFileStream, then toLocalPath and writeStreamToFile. All subscriptions go into one container
 * shared by cancelRequests and destroy.
 */
package app.resume.upload;

import android.os.Environment;

import app.linkedin.model.ShareItem;

import com.dropbox.core.v2.DbxClientV2;

import com.prilelia.resume.upload.DriveSignInView;
import com.prilelia.resume.upload.DriveUploadView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import subscription.impl.CompositeSubscription;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class ResumeUploadPresenter implements DriveSignInView
{
	private DriveUploadView view;
	private DbxClientV2 service;
	/**
	 * Holds each listing and download subscription; cancelRequests clears it and destroy
	 * unsubscribes it.
	 */
	private CompositeSubscription disposables = new CompositeSubscription();

	/**
	 * recursive is true only for follow-up pages, where folderId is a continuation cursor rather
	 * than a path; path is passed along unchanged so every page gets the same folder title.
	 */
	private void subscribeEntries(final String folderId, final String path, boolean recursive) {
		if (view != null)
			view.setLoading(true);

		// The Dropbox call runs on an io thread, and results are delivered on the main thread,
		// where the view is touched.
		Subscription s = Observable.<ListFolderResult>create(subscriber -> fetchEntries(recursive, folderId, subscriber))
				.flatMap(entry -> toEntryList(path, entry))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ArrayList<ShareItem>>() {
					@Override
					public void onCompleted() {
						view.setLoading(false);
					}

					@Override
					public void onError(Throwable e) {
						view.setLoading(false);
						view.onError(e);
					}

					@Override
					public void onNext(ArrayList<ShareItem> shareItems) {
						// The title is the last path segment: "/docs/cv" gives "cv", and
						// "/docs/cv/" also gives "cv" because split drops trailing empty strings.
						String[] parts = path.split("/");
						view.showUploadedFiles(shareItems, parts[parts.length -1]);
					}
				});

		// Tracked so that destroy and cancelRequests can act on it.
		disposables.add(s);
	}

	/**
	 * Hands the open downloader downstream and then completes; any exception from the download
	 * call goes to onError instead of being thrown.
	 */
	private void fetchFileStream(String fileId, Subscriber<? super DbxDownloader<FileMetadata>> subscriber)
	{
		try
		{
			subscriber.onNext(service.files().download(fileId));
			subscriber.onCompleted();
		}
		catch (Exception e)
		{
			subscriber.onError(e);
		}
	}

	/**
	 * Saves the content under the remote file's name and closes the downloader after writing; the
	 * emitted path is null if writeStreamToFile failed.
	 */
	private Observable<String> toLocalPath(DbxDownloader<FileMetadata> remoteFile)
	{
		String pathToLocal = remoteFile.getResult().getName();
		String path = writeStreamToFile(pathToLocal, remoteFile.getInputStream());
		remoteFile.close();
		return Observable.just(path);
	}

	/**
	 * rootRequest true means contentId is a cursor from an earlier page, so listFolderContinue is
	 * used; otherwise contentId is a folder path for listFolder.
	 */
	private void fetchEntries(boolean rootRequest, String contentId, Subscriber<? super ListFolderResult> subscriber)
	{
		try {
			if(rootRequest)
				subscriber.onNext(service.files().listFolderContinue(contentId));
			else
				subscriber.onNext(service.files().listFolder(contentId));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}



	private Observable<ArrayList<ShareItem>> toEntryList(String path, ListFolderResult listing)
	{
		if(listing.getHasMore())
		{
			// The next page starts as a separate subscription scheduled on the main thread rather
			// than being chained into this stream, so the view gets one showUploadedFiles call per
			// page.
			AndroidSchedulers.mainThread().createWorker().schedule(() -> subscribeEntries(listing.getCursor(), path, true));
		}

		ArrayList<ShareItem> items = new ArrayList<>();

		// Keeps only files whose name ends in ".pdf" (a case-sensitive suffix) and folders,
		// tagging each ShareItem "pdf" or "folder" with its lower-cased path.
		for(Metadata node : listing.getEntries()){
			if(node instanceof FileMetadata && node.getName().endsWith(".pdf")){
				items.add(new ShareItem(node.getName(), node.getPathLower(), "pdf"));
			}

			else if(node instanceof FolderMetadata)
			{
				items.add(new ShareItem(node.getName(), node.getPathLower(), "folder"));
			}
		}

		return Observable.just(items);
	}



	/**
	 * Returns the saved file's path, or null when the name resolves outside the Pdf folder or any
	 * I/O step fails.
	 */
	private String writeStreamToFile(String path, InputStream is)
	{
		//make directory if it does not exist
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "CareerDocs" + File.separator + "Pdf");
		if(!dir.exists()){
			dir.mkdirs();
		}

		File file = new File(dir, path);
		try {
			// Comparing canonical paths rejects a name such as "../x.pdf", which would land
			// outside the Pdf folder.
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				return null;
			}
			file.createNewFile();

			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[1024];
			int len;
			OutputStream output = new FileOutputStream(file);
			while ((len = is.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			is.close();
			output.close();
			return file.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void detachView()
	{
		this.view = null;
	}

	@Override
	public void attachView(DriveUploadView view)
	{
		this.view = view;
	}

	@Override
	public void downloadFile(String id, String fileId)
	{
		// The first subscribeOn puts the download call on an io thread, and the file write in
		// flatMap runs on that same thread; the saved path is delivered on the main thread.
		Subscription s = Observable.<DbxDownloader<FileMetadata>>create(subscriber -> fetchFileStream(fileId, subscriber))
				.subscribeOn(Schedulers.io())
				.flatMap(remoteFile -> toLocalPath(remoteFile))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						view.onError(e);
					}

					@Override
					public void onNext(String result) {
						view.onFileDownloaded(result);
					}
				});

		disposables.add(s);
	}

	@Override
	public void cancelRequests()
	{
		// Both cancelRequests and destroy skip their call when the container is already
		// unsubscribed; cancelRequests uses clear, while destroy uses unsubscribe.
		if(disposables != null && !disposables.isUnsubscribed())
			disposables.clear();
	}


	@Override
	public void destroy()
	{
		if(disposables != null && !disposables.isUnsubscribed())
			disposables.unsubscribe();
	}

	@Override
	public void listFolder(String id, String path)
	{
		subscribeEntries(id, path, false);
	}

	/**
	 * Must run before listFolder or downloadFile, since it supplies the client both of them call.
	 */
	@Override
	public void onSignedIn(DbxClientV2 repository)
	{
		service = repository;
	}
}
