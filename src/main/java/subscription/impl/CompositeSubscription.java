/*
 * Groups child subscriptions so they can be unsubscribed together. Children live in a lazily
 * created HashSet guarded by synchronized(this), and a volatile flag lets calls skip the lock once
 * the composite is unsubscribed. add, remove, clear and unsubscribe each check the flag, check
 * again under the lock, and make child unsubscribe calls only after leaving the lock. Once
 * unsubscribed, any later add unsubscribes its argument at once.
 */
package subscription.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

import rx.exceptions.Exceptions;

public final class CompositeSubscription implements Subscription {

    /**
     * Null until the first add and set back to null by clear and unsubscribe; as a HashSet it
     * keeps a child added twice only once.
     */
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    /**
     * Unsubscribes a collection of Subscriptions and propagate errors after the
     * attempt.
     * @param subscriptions the collection of Subscriptions
     */
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        // Null when nothing was ever added or clear already took the set.
        if (subscriptions == null) {
            return;
        }
        List<Throwable> es = null;
        // Every child is tried even if an earlier one throws. Errors are collected and passed to
        // Exceptions.throwIfAny after all have run.
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        // Does nothing when es is still null; otherwise the collected errors are thrown after
        // every child has had its turn.
        Exceptions.throwIfAny(es);
    }

    public void add(final Subscription subscription) {
        // A child that is already unsubscribed is not stored.
        if (subscription.isUnsubscribed()) {
            return;
        }

        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(subscription);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        subscription.unsubscribe();
    }

    /**
     * Unsubscribes and drops the current children but leaves the flag false, so the composite
     * keeps accepting new children.
     */
    public void clear() {
        if (!unsubscribed) {
            Set<Subscription> subs;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                subs = subscriptions;
                subscriptions = null;
            }
            unsubscribeAll(subs);
        }
    }

    /**
     * The child is unsubscribed only if it was in the set; removing one that is not held does
     * nothing to it.
     */
    public void remove(final Subscription subscription) {
        if (!unsubscribed) {
            boolean contains;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                contains = subscriptions.remove(subscription);
            }
            if (contains) {
               subscription.unsubscribe();
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Set<Subscription> subs;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                // The flag is set under the lock before the set is taken, so an add racing with
                // this call sees it and unsubscribes its own argument.
                unsubscribed = true;
                subs = subscriptions;
                subscriptions = null;
            }
            unsubscribeAll(subs);
        }
    }

}
