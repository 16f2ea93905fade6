/*
 * View callbacks for verification. They show one Community2 or a list of them, a titled detail
 * with a Callback2, and a result with its status and message.
 */
package app.presentation;

import app.res.Callback2;

import app.model.Community2;

import java.util.List;

/**
 * This interface shows verification information.
 */
public interface VerificationView extends BaseView {
	void showVerification(Community2 communityList);

	void showVerificationDetail(String title, Callback2 callback2);

	void showVerificationList(List<Community2> communities);

	void showVerificationResult(String status, String message);
}
