// Stand-in for AdMob's ad callbacks: a() is called when an ad has loaded; b(), c() and d() are the
// closed, opened and left-application callbacks, which the stand-ins never make.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
