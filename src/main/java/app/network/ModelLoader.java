/*
 * Keeps one presenter alive in a Loader: onStartLoading redelivers the cached instance or has
 * onForceLoad ask the provider for a new one synchronously, and onReset drops it so the next start
 * creates a fresh one.
 */
package app.network;

import android.content.Context;

import androidx.loader.content.Loader;

import app.mvp.Presenter;

public class ModelLoader<T extends Presenter> extends Loader<T> {

    private T model;
    private final ModelProvider<T> provider;

    public ModelLoader(Context context, ModelProvider<T> provider) {
        super(context);
        this.provider = provider;
    }

    @Override
    protected void onForceLoad() {
        model = provider.get();
        deliverResult(model);
    }

    @Override
    protected void onReset() {
        model = null;
    }

    @Override
    protected void onStartLoading() {
        if (model != null) {
            deliverResult(model);
        } else {
            forceLoad();
        }
    }

}
