// Stand-in for AdMob's SDK set-up (the real SDK is not served): only records the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
		Log.i("AdMob", "initialized " + applicationId);
	}
}
