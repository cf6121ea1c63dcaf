// Stand-in for the YouTube Android Player API, which no registry serves: a view that plays nothing.
// initialize always gives a player; loadVideo tells the state listener that the video is loading,
// loaded and started.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private YouTubePlayer.PlayerStateChangeListener stateListener;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// Success comes at once, inside initialize, with wasRestored false; the library reports
		// later, after reaching the YouTube app's service, and may report a failure.
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(final String videoId) {
				// Posted on the main looper, as the app sets its listener after loadVideo.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (stateListener == null)
							return;
						stateListener.onLoading();
						stateListener.onLoaded(videoId);
						stateListener.onVideoStarted();
					}
				});
			}

			@Override
			public void setPlayerStateChangeListener(YouTubePlayer.PlayerStateChangeListener listener) {
				stateListener = listener;
			}
		}, false);
	}
}
