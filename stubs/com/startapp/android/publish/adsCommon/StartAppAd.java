// Stand-in for StartApp's ad calls: disableSplash() turns its splash ad off, showAd(Context)
// "shows" an interstitial as a log line.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public static void disableSplash() {
		Log.i("StartApp", "splash off");
	}

	public static void showAd(Context context) {
		Log.i("StartApp", "interstitial shown");
	}
}
