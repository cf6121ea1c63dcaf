/*
 * Holds the helpers the Robolectric tests share: start comes before any activity is built, and
 * since nothing runs the main looper by itself, await and settle are how queued work gets a turn;
 * text reads a label from any list row.
 */
package com.zenlavex.wemate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenlavex.wemate.stub.YouTubeStub;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the stand-in server and waits on the main looper for the app's answers. */
public class Server {

	/** Starts the server, and puts the screen in touch mode, as a user's finger does. */
	public static void start() throws Exception {
		YouTubeStub.start();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/**
	 * Runs the main looper, its clock moving on with the real one so that animations end, until the
	 * condition holds; fails after 15 seconds.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Measured on System.currentTimeMillis, so the limit is wall time even though the looper
		// keeps its own clock.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// One last step after success gives anything the final check set off a turn before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Lets the main looper run for a while, for checks that nothing more arrives. */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 1500;
		// The condition only looks at the clock, so this always waits about 1.5 s and never times
		// out.
		await(() -> System.currentTimeMillis() > end);
	}

	/** The text a list's row shows in the view with that id. */
	public static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
