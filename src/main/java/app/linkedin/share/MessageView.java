/*
 * Adds plain message display and a retry dialog with a callback.
 */
package app.linkedin.share;

import app.mvp.View2;
import app.res.Callback2;

public interface MessageView extends View2 {
  void showMessage(String message);
  void showRetryDialog(String message, Callback2 callback);
}
