/*
 * Presenter lifecycle: attach a view of type V, detach it, then destroy.
 */
package app.mvp;

public interface Presenter<V> {
    void attachView(V view);

    void detachView();

    void destroy();
}
