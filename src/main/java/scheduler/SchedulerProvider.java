/*
 * Gives RxJava schedulers: io() runs on the shared, growing io thread pool and ui() on the Android
 * main thread; instances are stateless, so new ones are cheap.
 */
package scheduler;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Where presenters run their requests (io) and deliver the results (ui).
 */
public class SchedulerProvider {

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
