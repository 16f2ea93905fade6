/*
 * Keeps one NoteSyncAdapter per process in a static field, created under a lock in onCreate, and
 * returns its binder to any client that binds.
 */
package com.prilelia.resume.syncadapterservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.notes.sync.NoteSyncAdapter;

public class NoteService extends Service {
  
  private static NoteSyncAdapter syncAdapter = null;
  private static final Object lock = new Object();

  @Override
  public IBinder onBind(Intent intent) {
    // Relies on onCreate having run first, which the service lifecycle does before onBind.
    return syncAdapter.getSyncAdapterBinder();
  }

  @Override
  public void onCreate() {
    synchronized (lock) {
      if (syncAdapter == null) {
        syncAdapter = new NoteSyncAdapter(getApplicationContext(), true);
      }
    }
  }
}
