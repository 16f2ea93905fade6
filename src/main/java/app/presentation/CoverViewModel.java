/*
 * Keeps the latest published ProviderCover in a replay subject of size one. Each new subscriber
 * first receives the most recent cover, then any later ones.
 */
package app.presentation;

import androidx.lifecycle.ViewModel;

import com.prilelia.resume.data.model.model.ProviderCover;

/**
 * This class returns organization cover.
 */
public class CoverViewModel extends ViewModel {
	private rx.subjects.ReplaySubject<ProviderCover> coverSubject = rx.subjects.ReplaySubject.createWithSize(1);

	public rx.Observable<ProviderCover> getCoverObservable() {
		return coverSubject;
	}

	public void publishCover(ProviderCover cover) {
		coverSubject.onNext(cover);
	}

}
