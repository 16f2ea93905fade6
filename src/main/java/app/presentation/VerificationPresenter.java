/*
 * Presenter contract for a VerificationView: takes an entered code, filters communities, selects
 * and confirms one, and checks a code.
 */
package app.presentation;

import app.mvp.Presenter;

import app.model.Community2;

public interface VerificationPresenter extends Presenter<VerificationView> {
	void onCodeEntered(String code);

	void filterCommunities(String query);

	void selectCommunity(Community2 community2);

	void confirmSelection();

	boolean isValidCode(CharSequence cs);
}
