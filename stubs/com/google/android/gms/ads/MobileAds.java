// Stand-in for AdMob's SDK set-up (an ad service, not rebuilt here): only records the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
		Log.i("AdMob", "initialized " + applicationId);
	}
}
