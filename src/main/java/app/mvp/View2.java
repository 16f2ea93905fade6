/*
 * Callbacks a view offers for auth failures and a progress indicator.
 */
package app.mvp;

public interface View2 {
    void showAuthError();
    void showProgress();
    void hideProgress();

}
