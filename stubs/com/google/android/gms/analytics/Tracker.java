// Stand-in for a Google Analytics tracker: its automatic activity tracking, advertising id
// collection and exception reporting switches have nothing to do here.
package com.google.android.gms.analytics;

public class Tracker {

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void enableExceptionReporting(boolean enabled) {
	}
}
