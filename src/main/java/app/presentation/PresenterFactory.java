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
	private UserRepository view;
	private String screenType;

	public PresenterFactory(UserRepository view, String screenType) {
		this.screenType = screenType;
		this.view = view;
	}

	/**
	 * Each call builds a new presenter with its own PresenterSupport. All of them get the same
	 * repository.
	 */
	@Override
	public Presenter get() {
		// A null screenType throws NullPointerException in this switch. Any unmatched string falls
		// through default into "status" and gets a LoginPresenter.
		switch (screenType) {
		default:
		case "status":
			return new LoginPresenter(view, new SchedulerProvider());
		case "register":
			return new RegistrationPresenter(view, new SchedulerProvider());
		case "select-school":
			return new CommunityPresenter(view, new SchedulerProvider());
		case "school-list":
			return new CommunityListPresenter(view, new SchedulerProvider());
		case "form":
			return new UserFormPresenter(view, new SchedulerProvider());
		case "verification":
			return new SendVerificationLinkPresenter(view, new SchedulerProvider());
		case "verify":
			return new VerifyPresenter(view, new SchedulerProvider());
		case "reset":
			return new PasswordUpdatePresenter(view, new SchedulerProvider());
		case "login":
			return new SignInPresenter(view, new SchedulerProvider());
		case "agreement_show":
			return new AgreementPresenter(view, new SchedulerProvider());
		case "forgot":
			return new CaptchaResetPresenter(view, new SchedulerProvider());
		}
	}
}
