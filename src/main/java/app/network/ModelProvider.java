/*
 * Factory that ModelLoader calls when it has no presenter cached.
 */
package app.network;

import app.mvp.Presenter;

public interface ModelProvider<T extends Presenter> {

    T get();

}
