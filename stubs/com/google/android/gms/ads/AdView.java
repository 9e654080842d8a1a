// Stand-in for AdMob's banner: a plain grey bar saying "Ad"; every load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.width = adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
			params.height = (int) (adSize.height * density);
		}
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setText("Ad");
		Log.i("AdMob", "banner loaded " + adUnitId);
		// Here the listener hears onAdLoaded synchronously inside loadAd, unlike AdMob, which
		// loads over the network and calls back later.
		if (adListener != null) adListener.onAdLoaded();
	}
}
