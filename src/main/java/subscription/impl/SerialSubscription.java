/*
 * Holds one replaceable subscription inside an immutable State that is swapped with compareAndSet
 * retry loops. set installs a new value and then unsubscribes the one it replaced; once the holder
 * is unsubscribed, set unsubscribes each new value at once. It starts with an empty boolean
 * subscription from Subscriptions.
 */
package subscription.impl;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * A Subscription whose underlying Subscription can be replaced; the replaced
 * one is unsubscribed.
 */
public final class SerialSubscription implements Subscription {
	
	final AtomicReference<State> state;
	
	public SerialSubscription() {
		state = new AtomicReference<State>(new State(false, Subscriptions.createBooleanSubscription()));
	}
	
	public Subscription getSubscription() {
		return state.get().subscription;
	}
	
	public void set(Subscription value) {
		if (value == null) {
			throw new IllegalArgumentException("Subscription can not be null");
		}
		
		for (;;) {
			State curr = state.get();
			if (curr.unsubscribed) {
				value.unsubscribe();
				return;
			}
			// The new state keeps the current unsubscribed flag and only swaps the held
			// subscription.
			State next = curr.withSubscription(value);
			if (state.compareAndSet(curr, next)) {
				// The replaced value is unsubscribed only by the thread whose compareAndSet won,
				// so each replaced value is unsubscribed once.
				curr.subscription.unsubscribe();
				return;
			}
		}
	}
	

	@Override
	public boolean isUnsubscribed() {
		return state.get().unsubscribed;
	}

	@Override
	public void unsubscribe() {
		for (;;) {
			State curr = state.get();
			if (curr.unsubscribed) {
				return;
			}
			// The current subscription stays in the new state, so getSubscription still returns it
			// after unsubscribe.
			State next = curr.unsubscribeState();
			if (state.compareAndSet(curr, next)) {
				curr.subscription.unsubscribe();
				return;
			}
		}
		
	}
	
	private static final class State {
		final boolean unsubscribed;
		final Subscription subscription;
		
		State(boolean unsubscribed, Subscription subscription) {
			this.unsubscribed = unsubscribed;
			this.subscription = subscription;
		}
		
		State withSubscription(Subscription s) {
			return new State(unsubscribed, s);
		}
		
		State unsubscribeState() {
			return new State(true, subscription);
		}
	}
	
}
