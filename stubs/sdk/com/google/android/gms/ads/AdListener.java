// Stand-in for Google Mobile Ads' listener: no ad service can be reached here.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only onAdLoaded is defined; the library's listener also has callbacks such as
	 * onAdFailedToLoad and onAdClosed.
	 */
	public void onAdLoaded() {
	}
}
