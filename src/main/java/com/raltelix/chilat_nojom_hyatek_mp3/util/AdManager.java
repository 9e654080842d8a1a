/*
 * Creates and loads Mobile Ads banner and interstitial ads for a given ad unit, using the context
 * passed at construction. A banner is attached to the caller's layout right away. An interstitial
 * shows itself as soon as it loads.
 */
package com.raltelix.chilat_nojom_hyatek_mp3.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	private Context context;

	public AdManager(Context context) {
		this.context = context;
	}

	/**
	 * The size string is compared ignoring case: for example "Smart" gives SMART_BANNER, while
	 * "large" or any other value gives BANNER. A null size throws NullPointerException.
	 */
	public void loadBannerAd(final RelativeLayout view, String adUnit, String size) {
		final AdView adView = new AdView(context);
		adView.setAdUnitId(adUnit);

		if (size.equalsIgnoreCase("smart")) {
			adView.setAdSize(AdSize.SMART_BANNER);
		} else {
			adView.setAdSize(AdSize.BANNER);
		}

		view.addView(adView);

		// Each override only calls super, so load results and failures change nothing here.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

	}

	/**
	 * Each call creates a new interstitial and keeps no reference to it, so the listener is the
	 * only path that shows it.
	 */
	public void loadInterstitialAd(String adUnit) {

		final InterstitialAd interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(adUnit);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

			}

			@Override
			public void onAdLoaded() {
				// The ad appears whenever loading finishes, not at a point the caller chooses; a
				// failed load shows nothing.
				interstitial.show();
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
	}
}
