// Stand-in for Google Analytics' entry point (the real SDK is not served): a(Context) gives the
// instance, a(int) sets the dispatch period, a(String) builds a tracker and logs it.
package com.google.android.gms.a;

import android.content.Context;
import android.util.Log;

public class e {

	private static e instance;

	public static synchronized e a(Context context) {
		if (instance == null) instance = new e();
		return instance;
	}

	public void a(int dispatchPeriodSeconds) {
	}

	public i a(String trackingId) {
		Log.i("GoogleAnalytics", "tracker built " + trackingId);
		return new i();
	}
}
