package subscription.impl;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

import ya.a_2;

/**
 * Subscription that holds an optional action and calls it at most once,
 * on the first unsubscribe.
 */
public final class ActionSubscription implements Subscription {

	/** The cancellation indicator. */
	static final a_2 EMPTY = new a_2() {

		@Override
		public void call() {
		}

	};

	/** The reference to the underlying action. */
	final AtomicReference<a_2> action;

	/**
	 * Creates an empty ActionSubscription.
	 *
	 * @return the new ActionSubscription instance
	 */
	public static ActionSubscription createEmpty() {
		return new ActionSubscription();
	}
	
	/**
	 * Creates an ActionSubscription with the given action.
	 * @param action the action to call on unsubscribe
	 * @return the new ActionSubscription instance
	 */
	public static ActionSubscription of(a_2 action) {
		return new ActionSubscription(action);
	}

	/**
	 * Construct without an underlying action.
	 */
	public ActionSubscription() {
		action = new AtomicReference<a_2>();
	}
	
	/**
	 * Construct with the specified underlying action.
	 * @param underlying
	 *            the optional initial action
	 */
	private ActionSubscription(a_2 underlying) {
		this.action = new AtomicReference<a_2>(underlying);
	}

	/**
	 * Unsubscribe swaps the action for EMPTY, so a fresh instance, even one with a null action,
	 * reports false until then.
	 */
	@Override
	public boolean isUnsubscribed() {
		return action.get() == EMPTY;
	}

	@Override
	public final void unsubscribe() {
		// The plain read skips the atomic swap when already unsubscribed. getAndSet lets exactly
		// one of several racing callers receive the action and run it.
		a_2 a = action.get();
		a_2 empty = EMPTY;
		if (a != empty) {
			a = action.getAndSet(empty);
			// A null action from createEmpty is still replaced by EMPTY, marking the subscription
			// done without calling anything.
			if (a != null && a != empty) {
				a.call();
			}
		}
	}
}
