// Stand-in for the YouTube Android Player API, which no registry serves: intents for the YouTube app.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeIntents {

	/** An intent that views the video, which the YouTube app handles. */
	public static Intent createPlayVideoIntent(Context context, String videoId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
	}
}
