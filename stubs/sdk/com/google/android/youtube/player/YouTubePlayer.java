// Stand-in for the YouTube Android Player API, which no registry serves: the player and its
// listeners, with the members the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void loadVideo(String videoId);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		/**
		 * Only one reason exists here; the library's enum also has others, such as NETWORK_ERROR
		 * and NOT_PLAYABLE.
		 */
		USER_DECLINED_RESTRICTED_CONTENT
	}
}
