/*
 * On any broadcast it receives, it clears the "isschedule" flag and starts NotificationService, so
 * that start takes the scheduling branch and sets the repeating alarm again.
 */
package com.zenlavex.wemate.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RebootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		context.getSharedPreferences("notification", Context.MODE_PRIVATE).edit().putBoolean("isschedule", false).commit();
		Intent service = new Intent(context, NotificationService.class);
	    context.startService(service);
	    Log.e("BroadcastReceiver","BroadcastReceiver");      		
	}

}
