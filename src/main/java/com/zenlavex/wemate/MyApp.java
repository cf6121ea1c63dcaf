/*
 * Application base class with multidex; onCreate only calls super.
 */
package com.zenlavex.wemate;

import android.support.multidex.MultiDexApplication;

public class MyApp extends MultiDexApplication {
	
	@Override
	public void onCreate(){
		super.onCreate();
	}
	
}
