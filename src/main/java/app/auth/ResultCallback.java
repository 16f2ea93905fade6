/*
 * Callback with an optional onFinished hook and a required onResult.
 */
package app.auth;

public abstract class ResultCallback {

    public void onFinished() {

    }

    public abstract void onResult();

}
