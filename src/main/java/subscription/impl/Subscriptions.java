package subscription.impl;

import rx.Subscription;

import rx.functions.Action0;

/**
 * Factory methods for Subscription instances.
 */
public final class Subscriptions {

    private static final EmptySubscription empty = new EmptySubscription();

    /**
     * A Subscription that does nothing when its unsubscribe is called.
     *
     * @return the shared Subscription which does nothing when its unsubscribe is called
     */
    public static Subscription empty() {
        // Always the same instance, and it already reports itself unsubscribed.
        return empty;
    }

    /**
     * Returns a Subscription that calls the given action once, when it is
     * first unsubscribed.
     *
     * @param a the action to call on unsubscribe
     * @return the Subscription wrapping the action
     */
    public static Subscription create(final Action0 a) {
    	// A null action is accepted. Unsubscribing then only marks the result as unsubscribed.
    	return ActionSubscription.of(a);
    }

    /**
     * A cancellable instance that doesn't have an side effect when cancelled.
     *
     * @return the cancelable instance
     */
    public static Subscription createBooleanSubscription() {
        // Unlike empty(), this reports false until its unsubscribe is called, then true.
        return ActionSubscription.createEmpty();
    }
    /**
     * Represents a Subscription that has been unsubscribed.
     */
    static final class EmptySubscription implements Subscription {
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {

        }
    }
}
