/*
 * Replaces three ContentResolver sync-status calls with static state a test can drive. Listeners
 * added by the app are kept in one static list, isSyncActive answers from one static flag, and
 * report flips that flag and notifies every listener. The shadow applies only to tests that
 * install it.
 */
package com.prilelia.resume.notes;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** Robolectric has no sync-status listeners; this keeps them so a test can report a sync's state. */
@Implements(ContentResolver.class)
public class SyncStatusShadow extends ShadowContentResolver {
    static final List<SyncStatusObserver> observers = new ArrayList<>();
    static boolean active;

    /**
     * The mask is ignored, and the callback itself serves as the handle, so
     * removeStatusChangeListener can remove it by identity.
     */
    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
        observers.add(callback);
        return callback;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
        observers.remove(handle);
    }

    @Implementation
    protected static boolean isSyncActive(android.accounts.Account account, String authority) {
        return active;
    }

    /** Marks the sync active or not and tells the listeners, as the system does. */
    static void report(boolean syncActive) {
        active = syncActive;
        // Loops over a copy so a listener can unregister itself from inside onStatusChanged
        // without breaking the loop. Every listener hears the active-sync type whatever mask it
        // registered with.
        for (SyncStatusObserver o : new ArrayList<>(observers)) o.onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE);
    }
}
