/*
 * Goes through the real launch path: SplashActivity runs first and the intent it started builds
 * MainActivity, then the run waits for videos and prints the action-bar title, each drawer
 * category and one line per video.
 */
package com.zenlavex.wemate;

import static com.zenlavex.wemate.Server.text;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.playtube.wemate.R;
import com.zenlavex.wemate.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher against the stand-in server and prints the home screen.
 * Run it with mvn test -Dtest=RunApp; the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		Server.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity home = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		final ListView videos = home.findViewById(R.id.videoList);
		// More than one row means a video has arrived, as the list also holds an extra last row.
		Server.await(() -> videos.getAdapter().getCount() > 1);
		System.out.println("== " + home.getSupportActionBar().getTitle());
		ListView drawer = home.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			System.out.println("Category: " + text(drawer, i, R.id.textView_title));
		// Stops one short of the count to leave that extra row out.
		for (int i = 0; i < videos.getAdapter().getCount() - 1; i++)
			System.out.println(text(videos, i, R.id.tvTitle) + " | " + text(videos, i, R.id.tvChannelTitle)
					+ " | " + text(videos, i, R.id.tvNoOfViews) + " | " + text(videos, i, R.id.tvDuration));
	}
}
