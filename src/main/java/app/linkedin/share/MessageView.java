package app.linkedin.share;

import mvp.BaseView;
import res.RetryAction;

/**
 * View contract for plain messages and for retry dialogs after failed calls.
 */
public interface MessageView extends BaseView {
  void showMessage(String message);
  void showRetryDialog(String message, RetryAction callback);
}
