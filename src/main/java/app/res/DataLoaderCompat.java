package app.res;

import android.content.Context;

import androidx.loader.content.Loader;

import app.mvp.Presenter;

/**
 * Same caching loader as DataLoader: on start it delivers the cached presenter or builds one
 * through the provider. onReset drops it, so the next start calls the provider again.
 */
public class DataLoaderCompat<T extends Presenter> extends Loader<T> {

    private final ValueProvider<T> provider;
    private T cached;

    public DataLoaderCompat(Context context, ValueProvider<T> provider) {
        super(context);
        this.provider = provider;
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        cached = provider.get();
        deliverResult(cached);
    }

    @Override
    protected void onReset() {
        super.onReset();
        cached = null;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (cached != null) {
            deliverResult(cached);
        } else {
            // If the provider returned null, nothing is cached, so every start reaches this branch
            // and calls the provider again.
            forceLoad();
        }
    }
}
