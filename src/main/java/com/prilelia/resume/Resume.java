/*
 * Application class that keeps a static reference to itself and creates one Google Analytics
 * tracker on first use. It sends event and screen-view hits tagged with the community, benchmark
 * and user id read from shared preferences. onCreate sets up Branch, the feedback SDK and the
 * tracker before it stores the instance and the preferences, so both send methods rely on onCreate
 * having run.
 */
package com.prilelia.resume;

import android.content.Context;

import feedback.Account2;
import feedback.FeedbackSdk;

import app.prefs.SharedPrefStore;

import base.BaseApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.branch.referral.Branch;


public class Resume extends BaseApplication {

  private static Resume instance;
  private Tracker tracker;
  private SharedPrefStore prefs;

  public static Context getAppContext() {
    return instance;
  }

  /**
   * Synchronized, so concurrent first calls create only one tracker; later calls return the same
   * one.
   */
  public synchronized Tracker getTracker() {
    if (tracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
      tracker = analytics.newTracker("UA-XXXXXXXX-X");
    }
    return tracker;
  }

  public void sendEvent(String category, String action, String label) {
    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
    String communityName = prefs.getString("COMMUNITY_NAME");
    String benchmarkName = prefs.getString("BENCHMARK_NAME");
    long userId = prefs.getLong("user_id", -1);

    // Missing or empty preference values become placeholder labels, so custom dimensions 1 and 2
    // are never blank.
    if (communityName == null || communityName.equals("")) {
      communityName = "No Community";
    }
    if (benchmarkName == null || benchmarkName.equals("")) {
      benchmarkName = "No Benchmark";
    }

    // The user id set on the tracker applies to every later hit, so it is cleared whenever no
    // positive id is stored; a stored 0 and the -1 default both count as no user.
    if (userId > 0) {
      tracker.set("&uid", String.valueOf(userId));
    } else {
      tracker.set("&uid", null);
    }

    builder.setCategory(category);

    if (action != null) {
      builder.setAction(action);
    }

    if (label != null) {
      builder.setLabel(label);
    }

    builder.setCustomDimension(1, communityName);
    builder.setCustomDimension(2, benchmarkName);
    if (userId > 0) {
      builder.setCustomDimension(3, String.valueOf(userId));
    } else {
      builder.setCustomDimension(3, "No User Id");
    }

    tracker.send(builder.build());
  }

  public void sendScreenView(String  screenName,boolean boo) {
      HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
      String communityName = prefs.getString("COMMUNITY_NAME");
      String benchmarkName = prefs.getString("BENCHMARK_NAME");
      long userId = prefs.getLong("user_id", -1);

      if (communityName == null || communityName.equals("")) {
          communityName = "No Community";
      }
      if (benchmarkName == null || benchmarkName.equals("")) {
          benchmarkName = "No Benchmark";
      }

      // The screen name is set on the shared tracker rather than on the builder, so it also
      // applies to hits sent afterwards until it is changed.
      tracker.setScreenName(screenName);
      if (userId > 0) {
          tracker.set("&uid", String.valueOf(userId));
      } else {
          tracker.set("&uid", null);
      }
      builder.setCustomDimension(1, communityName);
      builder.setCustomDimension(2, benchmarkName);
      if (userId > 0) {
          builder.setCustomDimension(3, String.valueOf(userId));
      } else {
          builder.setCustomDimension(3, "No User Id");
      }

      tracker.send(builder.build());
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Branch.enableLogging();
    Branch.getAutoInstance(this);

    FeedbackSdk.init(new Account2("support.example"), this);
    Branch.setPlayStoreReferrerCheckTimeout(-1L);
    getTracker();
    // The instance is assigned only after the libraries are set up, so getAppContext returns null
    // before this line and again after onTerminate.
    instance = this;
    prefs = new SharedPrefStore(this);
  }

  @Override
  public void onTerminate() {
    instance = null;
    super.onTerminate();
  }
}
