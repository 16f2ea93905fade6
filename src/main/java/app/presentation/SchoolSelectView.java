/*
 * View callbacks for choosing a school: show or hide the school list, show a status or a Form
 * detail, and toggle loading.
 */
package app.presentation;

import app.model.Form;

import java.util.List;

/**
 * This interface shows school information.
 */
public interface SchoolSelectView extends BaseView {
	void showSchools(final List<String> schools);

	void showSchool(String status);

	void showSchoolDetail(Form schoolDetail);

	void hideSchools();

	void setSchoolLoading(boolean loading);
}
