// Stand-in for the StartApp ad SDK: no ad service can be reached here, so it shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	public static void showAd(Context context) {
	}

	public static void onBackPressed(Context context) {
	}
}
