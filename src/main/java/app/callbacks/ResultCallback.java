/*
 * Callback that receives an ApiError through deliver and can be reset.
 */
package app.callbacks;

import app.error.ApiError;

public interface ResultCallback {

    void deliver(ApiError error);
    void reset();
}
