/* Stand-in for the Facebook SDK's FacebookCallback (Facebook sign-in cannot run here). */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
