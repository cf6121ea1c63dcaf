// Stand-in for Google Mobile Ads' request: no ad service can be reached here, so it holds nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
