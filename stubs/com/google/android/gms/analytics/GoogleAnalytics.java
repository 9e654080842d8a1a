// Stand-in for Google Analytics' entry point (the real SDK is not used here): getInstance gives the
// instance, setLocalDispatchPeriod has nothing to dispatch, newTracker builds a tracker and logs it.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodSeconds) {
	}

	public Tracker newTracker(String trackingId) {
		Log.i("GoogleAnalytics", "tracker built " + trackingId);
		return new Tracker();
	}
}
