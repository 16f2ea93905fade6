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
import app.auth.presenter.VerificationLinkPresenter;
import app.auth.presenter.VerifyPresenter;

import app.mvp.Presenter;

import app.res.ValueProvider;

import repository.UserRepository;

import common.PresenterSupport;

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
			return new LoginPresenter(view, new PresenterSupport());
		case "register":
			return new RegistrationPresenter(view, new PresenterSupport());
		case "select-school":
			return new CommunityPresenter(view, new PresenterSupport());
		case "school-list":
			return new CommunityListPresenter(view, new PresenterSupport());
		case "form":
			return new UserFormPresenter(view, new PresenterSupport());
		case "verification":
			return new VerificationLinkPresenter(view, new PresenterSupport());
		case "verify":
			return new VerifyPresenter(view, new PresenterSupport());
		case "reset":
			return new PasswordUpdatePresenter(view, new PresenterSupport());
		case "login":
			return new SignInPresenter(view, new PresenterSupport());
		case "agreement_show":
			return new AgreementPresenter(view, new PresenterSupport());
		case "forgot":
			return new CaptchaResetPresenter(view, new PresenterSupport());
		}
	}
}
