// Stand-in for AdMob's ad request; the Builder's a() builds it.
package com.google.android.gms.ads;

public class AdRequest {

	public static final class Builder {
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
