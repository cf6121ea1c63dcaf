// Stand-in for Google Mobile Ads' banner view: no ad service can be reached here. It fetches nothing;
// a load tells the listener that the ad loaded, so the app's own show and hide code runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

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

	/** Posted on the main looper, as the app sets its listener after loadAd. */
	public void loadAd(AdRequest request) {
		// Neither the unit id nor the size is checked here; the library throws
		// IllegalStateException when either is unset at loadAd.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}
}
