/*
 * Checks the reminder from launch to notification: the splash starts NotificationService once, a
 * first start schedules a repeating alarm and records isschedule and time, a later start posts the
 * reminder only when five days have passed since time, and boot clears isschedule and starts the
 * service again.
 */
package com.zenlavex.wemate.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zenlavex.wemate.SplashActivity;
import com.zenlavex.wemate.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * 5 × 24 × 3600 × 1000 = 432000000 ms, the alarm interval and the reminder gap.
	 */
	private static final long FIVE_DAYS = 432000000L;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is MODE_PRIVATE; these are the keys the service writes.
	 */
	private final SharedPreferences notification = app.getSharedPreferences("notification", 0);

	private String launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theFirstLaunchStartsTheReminderThenEveryLaunchOpensHome() {
		assertEquals(MainActivity.class.getName(), launch());
		assertEquals(NotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The flag is already cleared, so this launch starts no service.
		assertEquals(MainActivity.class.getName(), launch());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void theFirstStartSchedulesTheRepeatingAlarm() {
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(FIVE_DAYS, alarm.getIntervalMs());
		assertTrue(notification.getBoolean("isschedule", false));
		assertNotNull(notification.getString("time", null));
		assertEquals(0, posted().length);
	}

	@Test
	public void aStartFiveDaysAfterTheLastPostsTheReminderAndASoonerOneNothing() {
		// A start one minute before the five days are up posts nothing; the next start, with the
		// stored time a full five days back, posts the reminder.
		start(System.currentTimeMillis() - FIVE_DAYS + 60000);
		assertEquals(0, posted().length);
		start(System.currentTimeMillis() - FIVE_DAYS);
		Notification reminder = posted()[0].getNotification();
		assertEquals("Touch to watch some new videos.", shadowOf(reminder).getContentText());
		Intent[] opens = shadowOf(reminder.contentIntent).getSavedIntents();
		// The tap opens the splash, the last of the intents the notification holds, so it takes
		// the normal launch path.
		assertEquals(SplashActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
	}

	@Test
	public void bootClearsTheScheduleAndStartsTheService() {
		notification.edit().putBoolean("isschedule", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The receiver runs on the main looper, so idling it delivers the broadcast before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notification.getBoolean("isschedule", true));
		assertEquals(NotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private void start(long lastTime) {
		// Time is stored as a string of milliseconds, as the service reads it.
		notification.edit().putBoolean("isschedule", true).putString("time", "" + lastTime).commit();
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
	}

	private android.service.notification.StatusBarNotification[] posted() {
		return app.getSystemService(NotificationManager.class).getActiveNotifications();
	}
}
