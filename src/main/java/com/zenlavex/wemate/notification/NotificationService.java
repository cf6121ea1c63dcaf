/*
 * Schedules a repeating wake-up alarm that restarts this same service every five days, and on
 * later starts posts a notification that opens the splash screen once five days have passed since
 * the stored time. State is kept in the "notification" preferences: "isschedule" says whether the
 * alarm is set, and "time" holds the last scheduling or notification moment in milliseconds, as a
 * string. The first start sets the alarm and stores the time. Each later start only compares the
 * elapsed time and, when due, notifies and refreshes "time".
 */
package com.zenlavex.wemate.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.playtube.wemate.R;
import com.zenlavex.wemate.SplashActivity;

import java.util.Calendar;
import java.util.Random;

public class NotificationService extends Service {
	SharedPreferences mSharedPreferences;
	private CharSequence	NotificationTitle = "";
	private CharSequence	NotificationContent = "";
	/**
	 * 432000000 = 5 days × 24 h × 60 min × 60 s × 1000 ms.
	 */
	private long repeatTime = 432000000L; // 5 Days
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	mSharedPreferences = this.getSharedPreferences("notification", MODE_PRIVATE);
    	
        // This branch runs on the first start, or after the flag was cleared, as RebootReceiver
        // does.
        if (!mSharedPreferences.getBoolean("isschedule", false)) {
        	Calendar updateTime = Calendar.getInstance();
        	Intent myIntent = new Intent(this, NotificationService.class);
        	PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent, 0);
        	AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        	// With no stored time the default is now, so the first alarm fires five days from now.
        	// With a stored time of 1,000 the first trigger is 1,000 + 432,000,000.
        	long lastTime = Long.parseLong(mSharedPreferences.getString("time", ""+System.currentTimeMillis()));
        	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, lastTime + repeatTime, repeatTime, pendingIntent);
        	mSharedPreferences.edit().putBoolean("isschedule",true).commit();
        	// Stores the scheduling moment, so later starts measure the five days from here.
        	mSharedPreferences.edit().putString("time", ""+System.currentTimeMillis()).commit();
        } else {
        	// With no stored time the default is now minus five days, so the check below passes
        	// and a notification is sent at once.
        	long oldtime = Long.parseLong((mSharedPreferences.getString("time", ""+(System.currentTimeMillis()-repeatTime))));
            // For example, oldtime 0 with now 432,000,000 notifies, while now 431,999,999 does
            // not.
            if (oldtime+repeatTime <= System.currentTimeMillis()) {
            	sendNotification("Touch to watch some new videos.");
            }
        }
    	// START_STICKY asks the system to recreate the service if it is killed.
    	return START_STICKY;      
    }
    
	/**
	 * Relies on mSharedPreferences, which onStartCommand sets. A random id keeps each notification
	 * separate instead of replacing the previous one. Writing "time" afterwards makes the next one
	 * wait another five days.
	 */
	private void sendNotification(String msg) {
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.icon);
		mBuilder.setContentTitle(getResources().getString(R.string.app_name));
		mBuilder.setContentText(msg);
		mBuilder.setPriority(Notification.PRIORITY_HIGH);
		Intent resultIntent = new Intent(this, SplashActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(SplashActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		int notificationId = new Random().nextInt();
		
		Notification notif = mBuilder.build();
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(notificationId, notif);
		mSharedPreferences.edit().putString("time", ""+ System.currentTimeMillis()).commit();
		
	     
	}

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
