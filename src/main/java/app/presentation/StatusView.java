/*
 * View callbacks that list Community2 entries, hide the list, or show a titled detail with a
 * Callback2.
 */
package app.presentation;

import app.res.Callback2;

import app.model.Community2;

import java.util.List;

public interface StatusView extends BaseView {
	void showStatusList(List<Community2> communityList);

	void hideStatus();

	void showStatusDetail(String title, Callback2 callback2);
}
