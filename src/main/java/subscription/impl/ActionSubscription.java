package subscription.impl;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

import rx.functions.Action0;

/**
 * Subscription that holds an optional action and calls it at most once,
 * on the first unsubscribe.
 */
public final class ActionSubscription implements Subscription {

	/** The cancellation indicator. */
	static final Action0 EMPTY = new Action0() {

		@Override
		public void call() {
		}

	};

	/** The reference to the underlying action. */
	final AtomicReference<Action0> action;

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
	public static ActionSubscription of(Action0 action) {
		return new ActionSubscription(action);
	}

	/**
	 * Construct without an underlying action.
	 */
	public ActionSubscription() {
		action = new AtomicReference<Action0>();
	}
	
	/**
	 * Construct with the specified underlying action.
	 * @param underlying
	 *            the optional initial action
	 */
	private ActionSubscription(Action0 underlying) {
		this.action = new AtomicReference<Action0>(underlying);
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
		Action0 a = action.get();
		Action0 empty = EMPTY;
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
