// Stand-in for AdMob's banner sizes: a is the standard banner, g the smart (full-width) banner.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize g = new AdSize(-1, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
