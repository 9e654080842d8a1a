/*
 * Keeps one process-wide analytics helper, which must be created with initialize before any
 * getInstance call. It builds one tracker per target on first request and caches it for later
 * calls.
 */
package com.raltelix.chilat_nojom_hyatek_mp3.application;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

	public enum Target {
		APP,
	}

	private static Analytics instance;

	public static synchronized Analytics getInstance() {
		if (instance == null)
			throw new IllegalStateException("Call initialize() before getInstance()");
		return instance;
	}

	/**
	 * A second call throws, so this must run exactly once at process start, before any getInstance
	 * call.
	 */
	public static synchronized void initialize(Context context) {
		if (instance != null)
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		instance = new Analytics(context);
	}

	private final Context context;
	private final Map<Target, Tracker> trackers = new HashMap<>();

	private Analytics(Context context) {
		// Keeps the application context rather than the caller's, because this singleton outlives
		// any single activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Builds the tracker on the first request for a target and returns the cached one after that.
	 * It is synchronized so two concurrent first calls cannot build two trackers.
	 */
	public synchronized Tracker getTracker(Target target) {
		if (!trackers.containsKey(target)) {
			Tracker tracker;
			switch (target) {
				case APP:
					GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
					analytics.setLocalDispatchPeriod(1800);  // 30 mins.
					tracker = analytics.newTracker("UA-00000000-0");
					tracker.enableExceptionReporting(true);
					tracker.enableAdvertisingIdCollection(true);
					tracker.enableAutoActivityTracking(true);
					break;
				default:
					// Not reachable with the current enum constants, but it catches a constant
					// added without a matching case.
					throw new IllegalArgumentException("Unhandled analytics target " + target);
			}
			trackers.put(target, tracker);
		}
		return trackers.get(target);
	}
}
