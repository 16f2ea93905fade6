/*
 * Single-value producer that emits only after both setValue and a positive request have happened,
 * whichever comes last. The inherited AtomicInteger holds the state listed below, and
 * compare-and-set loops make sure exactly one caller moves it to 3 and emits, even when the two
 * calls race on different threads.
 */
package app.rx.producer;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Producer;
import rx.Subscriber;

import rx.exceptions.Exceptions;

/**
 * Emits one value once it has been both set and requested, in either order.
 * States: 0 = idle, 1 = value set, 2 = requested, 3 = emitted.
 */
public final class DelayedValueProducer<T> extends AtomicInteger implements Producer {

    final Subscriber<? super T> subscriber;

    /**
     * Written before the 0→1 CAS, so request reads it only after seeing state 1.
     */
    T value;

    public DelayedValueProducer(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Sends nothing if the subscriber has already gone; if onNext throws, the exception goes to
     * throwOrReport and onCompleted is not sent.
     */
    private static <T> void emitValue(Subscriber<? super T> subscriber, T value) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        try {
            subscriber.onNext(value);
        } catch (Throwable e) {
            Exceptions.throwOrReport(e, subscriber, value);
            return;
        }
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onCompleted();
    }

    public void setValue(T value) {
        for (; ; ) {
            int s = get();
            if (s != 0) {
                // State 2 means a request already arrived, so the passed value is emitted directly
                // without being stored; in states 1 and 3 the new value is ignored.
                if (s == 2 && compareAndSet(2, 3)) {
                    emitValue(subscriber, value);
                }
                return;
            }

            // A failed CAS means request changed the state meanwhile, so the loop rereads it and
            // takes the branch above.
            this.value = value;
            if (compareAndSet(0, 1)) {
                return;
            }
        }
    }

    @Override
    public void request(long n) {
        if (n < 0L) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        if (n == 0L) {
            return;
        }

        for (; ; ) {
            int s = get();

            if (s != 0) {
                // After the 1→3 move, the value stored by setValue is emitted; repeated requests
                // in state 2 or 3 do nothing.
                if (s == 1 && compareAndSet(1, 3)) {
                    emitValue(subscriber, value);
                }
                return;
            }

            if (compareAndSet(0, 2)) {
                return;
            }
        }
    }
}
