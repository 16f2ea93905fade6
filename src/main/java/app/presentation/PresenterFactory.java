/*
 * Turns a screen type string into a new presenter. Each presenter gets the shared UserRepository
 * and its own new SchedulerProvider, and each call to get builds a fresh instance.
 */
package app.presentation;

import app.auth.presenter.AgreementPresenter;
import app.auth.presenter.CaptchaResetPresenter;
import app.auth.presenter.CommunityListPresenter;
import app.auth.presenter.CommunityPresenter;
import app.auth.presenter.LoginPresenter;
import app.auth.presenter.PasswordUpdatePresenter;
import app.auth.presenter.RegistrationPresenter;
import app.auth.presenter.SignInPresenter;
import app.auth.presenter.UserFormPresenter;
import app.auth.presenter.SendVerificationLinkPresenter;
import app.auth.presenter.VerifyPresenter;

import app.mvp.Presenter;

import app.res.ValueProvider;

import app.repository.UserRepository;

import scheduler.SchedulerProvider;

/**
 * This class returns an instance based on type.
 */
public class PresenterFactory implements ValueProvider<Presenter> {
	private UserRepository repository;
	private String screenType;

	public PresenterFactory(UserRepository repository, String screenType) {
		this.screenType = screenType;
		this.repository = repository;
	}

	@Override
	public Presenter get() {
		// The default label sits before "status" and falls through to it, so an unknown type such
		// as "settings" yields a LoginPresenter. Note that "status" and "login" map to different
		// presenters. A null screenType makes the switch throw NullPointerException.
		switch (screenType) {
		default:
		case "status":
			return new LoginPresenter(repository, new SchedulerProvider());
		case "register":
			return new RegistrationPresenter(repository, new SchedulerProvider());
		case "select-school":
			return new CommunityPresenter(repository, new SchedulerProvider());
		case "school-list":
			return new CommunityListPresenter(repository, new SchedulerProvider());
		case "form":
			return new UserFormPresenter(repository, new SchedulerProvider());
		case "verification":
			return new SendVerificationLinkPresenter(repository, new SchedulerProvider());
		case "verify":
			return new VerifyPresenter(repository, new SchedulerProvider());
		case "reset":
			return new PasswordUpdatePresenter(repository, new SchedulerProvider());
		case "login":
			return new SignInPresenter(repository, new SchedulerProvider());
		case "agreement_show":
			return new AgreementPresenter(repository, new SchedulerProvider());
		case "forgot":
			return new CaptchaResetPresenter(repository, new SchedulerProvider());
		}
	}
}
