/*
 * Defines the lifecycle and SDK callback surface that a concrete handler extends. Activity
 * lifecycle hooks and several data and configuration calls default to doing nothing, so a subclass
 * overrides only those it needs. Result handling, permission results, event reporting, listener
 * registration, readiness and loading state, settings retrieval and version reporting are abstract
 * and must be supplied by every subclass.
 */
package com.ellenex.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.LoginListener;
import app.sdk.SdkResult;

public abstract class ActivityCallbacks {

	/**
	 * The lifecycle hooks from here through onConfigChanged are empty by default, except
	 * onActivityResult, which every subclass must implement.
	 */
	public void onActivityCreate(Activity activity){}
	public void onNewIntent(Activity activity, Intent intent){}
	public void onActivityStart(Activity activity){}
	public void onActivityStopHook(Activity activity){}
	public void onActivityResume(Activity activity){}
	public void onActivityPause(Activity activity){}
	public void onActivityBack(Activity activity){}
	public void onActivitySaveState(Activity activity, Bundle outState){}
	public void onActivityDestroy(Activity activity){}
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	public void onConfigChanged(Activity activity, Configuration newConfig){}
	public abstract void handlePermissionResult(int requestCode, String[] permissions, String a, String t, LoginListener listener);
	public abstract void reportEvent(HashMap<String, String> data, LoginListener listener);
	public void postTask(Context context, Runnable task){}
	public void release(){}
	public void logEvent(String tag, String message, LoginListener listener){}
	public void setProperty(String key, String value){}
	public void sendData(HashMap<String, String> payload, LoginListener listener){}
	public void requestAd(int type, LoginListener listener){}
	public void setExtras(HashMap<String, String> extras){}
	public abstract void setListener(LoginListener listener);
	public abstract void onDestroy();
	public abstract boolean isReady();
	public abstract boolean isLoaded();

	public abstract void notifyStatus(LoginListener listener, int adType);

	public abstract SdkResult getSettings();
	public abstract SdkResult getAdConfig();
	/**
	 * Reports no support unless a subclass overrides it; it returns a boxed Boolean, so callers
	 * that unbox it rely on overrides never returning null.
	 */
	public Boolean isSupported(){
		return Boolean.FALSE;
	}

    public abstract void registerListener(LoginListener listener);

	public abstract int getVersionCode();

	public abstract boolean isShowing();
}
