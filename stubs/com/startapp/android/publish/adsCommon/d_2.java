// Stand-in for StartApp's ad calls: q() turns its splash ad off, b(Context) "shows" an interstitial
// as a log line.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class d_2 {

	public static void q() {
		Log.i("StartApp", "splash off");
	}

	public static void b(Context context) {
		Log.i("StartApp", "interstitial shown");
	}
}
