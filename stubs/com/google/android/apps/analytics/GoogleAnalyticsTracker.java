/*
 * Stand-in for the Google Analytics SDK's tracker, which can't be had here: it sends nothing. It
 * logs each hit it is given and keeps it in hits, where a test can read it.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public final List<String> hits = new CopyOnWriteArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		hit("session " + accountId);
	}

	public void trackPageView(String page) {
		hit("page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hit("event " + category + " " + action + " " + label + " " + value);
	}

	public void stopSession() {
		hit("stop");
	}

	private void hit(String hit) {
		Log.v("GoogleAnalyticsTracker", hit);
		hits.add(hit);
	}
}
