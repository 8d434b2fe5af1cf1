/*
 * Collects request subscriptions in one CompositeSubscription. destroy unsubscribes them all, but
 * clear, unlike unsubscribe, leaves the repository usable for later addSub calls.
 */
package com.gxtc.commlibrary.data;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscription of every request made through addSub; destroy() cancels those still running.
 */
public class BaseRepository {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSub(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void destroy() {
        subscriptions.clear();
    }
}
