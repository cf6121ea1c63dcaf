/*
 * Sets the window title from the channel name when one is given and puts one SearchVideosFragment
 * into the content view.
 */
package com.zenlavex.wemate.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zenlavex.wemate.C;

/**
 * Hosts SearchVideosFragment. The starting intent's extras become its arguments: with
 * KEY_CHANNEL_ID it lists that channel's videos, and KEY_CHANNEL_NAME is the title.
 */
public class SearchActivity extends AppCompatActivity implements C {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getIntent().getExtras();
		// A plain search has no extras; the fragment then gets an empty bundle, never null.
		if (arguments == null)
			arguments = new Bundle();
		String channelName = arguments.getString(KEY_CHANNEL_NAME);
		if (channelName != null)
			setTitle(channelName);
		// Only on a fresh start: after recreation the fragment manager restores the fragment, and
		// adding another would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = new SearchVideosFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}
}
