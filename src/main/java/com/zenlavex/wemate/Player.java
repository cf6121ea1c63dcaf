/*
 * Plays one video in a full-screen YouTube player activity. onCreate reads the video id from the
 * intent and starts asynchronous player setup. On success the player loads the video and reports
 * state changes back to this activity. When the error is USER_DECLINED_RESTRICTED_CONTENT, the
 * same video is handed to the YouTube app and this activity closes. The progress bar stays visible
 * until playback actually starts.
 */
package com.zenlavex.wemate;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.playtube.wemate.R;

/**
 * Default Youtube video player
 * Falls back to the YouTube app when restricted content is declined
 */
public class Player extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener, C, YouTubePlayer.PlayerStateChangeListener {
	private YouTubePlayerView playerView;
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);

		// videoId must be read before initialize, because both the success callback and the error
		// fallback use it.
		videoId = getIntent().getStringExtra(KEY_VIDEO_ID);

		playerView = (YouTubePlayerView) findViewById(R.id.player);

		// initialize returns at once and later calls onInitializationSuccess or
		// onInitializationFailure on this activity.
		playerView.initialize(DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,YouTubePlayer player, 
			boolean isRestored) {
		if (player!=null) {
			player.loadVideo(videoId);
			// The state listener is attached only after a successful initialization, so onError
			// and onVideoStarted can fire only from here on.
			player.setPlayerStateChangeListener(this);
		}
	}

	@Override
	public void onError(YouTubePlayer.ErrorReason reason) {
		// Compares the enum's text form case-insensitively; errors for any other reason leave the
		// activity open.
		if (reason.toString().equalsIgnoreCase("USER_DECLINED_RESTRICTED_CONTENT")){
			Intent in = YouTubeIntents.createPlayVideoIntent(
					getApplicationContext(), videoId);
			startActivity(in);
			// finish removes this activity, so going back from the YouTube app skips the failed
			// player.
			finish();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
         // Returning false shows no options menu.
         return false;
    }

	@Override
	public void onAdStarted() {
		
	}

	@Override
	public void onLoaded(String videoId) {
		
	}

	@Override
	public void onLoading() {
		
	}

	@Override
	public void onVideoEnded() {
		
	}

	@Override
	public void onVideoStarted() {
		// The progress bar is hidden only when playback begins, not when loading finishes.
		findViewById(R.id.progressBar1).setVisibility(View.GONE);		
	}
}
