/*
 * Reads the AppSettings first-launch flag before the hand-off to MainActivity and clears it right
 * after starting the service, so later launches go straight home.
 */
package com.zenlavex.wemate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.wemate.data.AppSettings;
import com.zenlavex.wemate.notification.NotificationService;
import com.zenlavex.wemate.ui.MainActivity;

/**
 * Launcher. On the first launch it starts NotificationService, which schedules the reminder, then
 * it opens the home screen and closes.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppSettings.isFirstLaunch(this)) {
			startService(new Intent(this, NotificationService.class));
			AppSettings.setFirstLaunch(this, false);
		}
		startActivity(new Intent(this, MainActivity.class));
		// Finishing keeps this screen off the back stack, so Back from home does not land here
		// again.
		finish();
	}
}
