// Stand-in for Google Mobile Ads' ad sizes: no ad service can be reached here.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Only BANNER is defined; the library has more sizes, such as SMART_BANNER.
	 */
	public static final AdSize BANNER = new AdSize();
}
