package com.zenlavex.wemate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlavex.wemate.stub.YouTubeStub;

import java.util.concurrent.Callable;

/** Starts the stand-in server and waits on the main looper for the app's answers. */
public class Server {

	public static void start() throws Exception {
		YouTubeStub.start();
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
