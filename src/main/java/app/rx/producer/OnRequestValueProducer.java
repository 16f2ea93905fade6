/*
 * Producer that holds a value fixed at construction and delivers it, followed by completion, on
 * the first positive request. The inherited AtomicBoolean flips once, so later or concurrent
 * requests emit nothing.
 */
package app.rx.producer;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Producer;
import rx.Subscriber;

import rx.exceptions.Exceptions;

/** Emits a fixed value once, on the first positive request. */
public final class OnRequestValueProducer<T> extends AtomicBoolean implements Producer {

    final Subscriber<? super T> subscriber;

    final T value;

    public OnRequestValueProducer(Subscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (n < 0L) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        if (n == 0L) {
            return;
        }
        // Only the caller that wins false→true emits; if the subscriber is already unsubscribed,
        // the value is dropped and the flag stays set.
        if (compareAndSet(false, true)) {
            Subscriber<? super T> c = subscriber;
            T v = value;
            if (c.isUnsubscribed()) {
                return;
            }
            try {
                c.onNext(v);
            } catch (Throwable e) {
                // If onNext throws, the exception goes to throwOrReport and onCompleted is
                // skipped.
                Exceptions.throwOrReport(e, c, v);
                return;
            }
            if (c.isUnsubscribed()) {
                return;
            }
            c.onCompleted();
        }
    }
}
