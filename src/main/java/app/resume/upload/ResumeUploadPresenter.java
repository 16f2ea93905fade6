package app.resume.upload;

import android.os.Environment;

import app.linkedin.model.ShareItem;

import c3.a_2;

import com.prilelia.resume.upload.DriveSignInView;
import com.prilelia.resume.upload.DriveUploadView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import subscription.impl.b_2;

import l3.h_2;
import l3.j_2;
import l3.q_2;
import l3.u_2;

import w2.c_2;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

/**
 * Presenter that browses a remote folder and saves PDF files to external storage. view is null
 * between detachView and attachView. service is assigned only in onSignedIn.
 */
public class ResumeUploadPresenter implements DriveSignInView
{
	private DriveUploadView view;
	private a_2 service;
	private b_2 disposables = new b_2();

	/**
	 * Loads one folder listing and shows its PDFs and subfolders. recursive selects which listing
	 * call fetchEntries makes. The loading flag is cleared on completion or on error.
	 */
	private void subscribeEntries(final String folderId, final String path, boolean recursive) {
		view.setLoading(true);

		Subscription s = Observable.<q_2>i(subscriber -> fetchEntries(recursive, folderId, subscriber))
				.u(entry -> toEntryList(path, entry))
				.X(hb.a_2.d())
				.H(wa.a_2.b())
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
						// The last path segment is passed as the title. For "Docs/Resumes" it is
						// "Resumes"; a path with no slash is passed whole.
						String[] parts = path.split("/");
						view.showUploadedFiles(shareItems, parts[parts.length -1]);
					}
				});

		// Tracked so that destroy and requestDriveAuth can act on it.
		disposables.a(s);
	}

	private void fetchFileStream(String fileId, Subscriber<? super c_2> subscriber)
	{
		try
		{
			subscriber.onNext(service.a().a(fileId));
			subscriber.onCompleted();
		}
		catch (Exception e)
		{
			subscriber.onError(e);
		}
	}

	private Observable<String> toLocalPath(c_2 remoteFile)
	{
		String pathToLocal = ((h_2) remoteFile.q()).a();
		String path = writeStreamToFile(pathToLocal, remoteFile.m());
		remoteFile.close();
		return Observable.z(path);
	}

	private void fetchEntries(boolean rootRequest, String contentId, Subscriber<? super q_2> subscriber)
	{
		try {
			if(rootRequest)
				subscriber.onNext(service.a().e(contentId));
			else
				subscriber.onNext(service.a().c(contentId));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}



	private Observable<ArrayList<ShareItem>> toEntryList(String path, q_2 listing)
	{
		// When listing.c() is true, a separate load starts for listing.a(), and its items reach
		// the view through their own onNext.
		if(listing.c())
		{
			subscribeEntries(listing.a(), path, true);
		}

		ArrayList<ShareItem> items = new ArrayList<>();

		for(u_2 node : listing.b()){
			// A file entry is kept only when a() ends in lowercase ".pdf", so "CV.PDF" is skipped.
			// Folder entries are always kept.
			if(node instanceof h_2 && node.a().endsWith(".pdf")){
				items.add(new ShareItem(node.a(), node.b(), "pdf"));
			}

			else if(node instanceof j_2)
			{
				items.add(new ShareItem(node.a(), node.b(), "folder"));
			}
		}

		return Observable.z(items);
	}



	/**
	 * Copies the stream into CareerDocs/Pdf under external storage. Returns the written path, or
	 * null when the name resolves outside that folder or an I/O error occurs.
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
			// Canonical paths resolve ".." and links, so "../x.pdf" lands outside dir and is
			// refused. The trailing separator stops a sibling such as "PdfOther" from passing the
			// prefix test.
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				return null;
			}
			file.createNewFile();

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

	/**
	 * Downloads fileId and shows the local path. The local name comes from the remote file, and
	 * the path shown is null if writing failed.
	 */
	@Override
	public void createFolder(String id, String fileId)
	{
		Subscription s = Observable.<c_2>i(subscriber -> fetchFileStream(fileId, subscriber))
				.X(hb.a_2.d())
				.u(remoteFile -> toLocalPath(remoteFile))
				.X(hb.a_2.c())
				.H(wa.a_2.b())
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
						view.showMessage(result);
					}
				});

		disposables.a(s);
	}

	@Override
	public void requestDriveAuth()
	{
		// Calls b() on the tracked set only while it is still live; destroy unsubscribes the set
		// itself instead.
		if(disposables != null && !disposables.isUnsubscribed())
			disposables.b();
	}


	@Override
	public void destroy()
	{
		if(disposables != null && !disposables.isUnsubscribed())
			disposables.unsubscribe();
	}

	@Override
	public void uploadFile(String id, String path)
	{
		subscribeEntries(id, path, false);
	}

	@Override
	public void onSignedIn(a_2 repository)
	{
		service = repository;
	}
}
