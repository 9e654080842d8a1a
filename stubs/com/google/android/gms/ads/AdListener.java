// Stand-in for AdMob's ad callbacks: onAdLoaded() is called when an ad has loaded; the closed,
// opened and left-application callbacks are never made by the stand-ins.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
