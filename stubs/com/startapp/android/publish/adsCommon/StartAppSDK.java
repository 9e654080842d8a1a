// Stand-in for StartApp's SDK set-up (the real SDK is not served): only records the call.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
		Log.i("StartApp", "initialized " + appId);
	}
}
