// Stand-in for AdMob's ad request; the Builder's build() builds it.
package com.google.android.gms.ads;

public class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
