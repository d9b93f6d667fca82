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

	public void onActivityCreate(Activity ctx){}
	public void onNewIntent(Activity ctx, Intent in){}
	public void onActivityStart(Activity ctx){}
	public void onActivityStopHook(Activity ctx){}
	public void onActivityResume(Activity ctx){}
	public void onActivityPause(Activity ctx){}
	public void onActivityBack(Activity ctx){}
	public void onActivitySaveState(Activity ctx, Bundle bnd){}
	public void onActivityDestroy(Activity ctx){}
	public abstract void onActivityResult(Activity ctx, int req, int res, Intent in);
	public void onConfigChanged(Activity ctx, Configuration cfg){}
	public abstract void handlePermissionResult(int reqCode, String[] perms, String a, String t, LoginListener ll);
	public abstract void reportEvent(HashMap<String, String> data, LoginListener ll);
	public void postTask(Context ctx, Runnable task){}
	public void release(){}
	public void logEvent(String tag, String s, LoginListener cb){}
	public void setProperty(String key, String value){}
	public void sendData(HashMap<String, String> payload, LoginListener cb){}
	public void requestAd(int type, LoginListener cb){}
	public void setExtras(HashMap<String, String> extras){}
	public abstract void setListener(LoginListener cb);
	public abstract void onDestroy();
	public abstract boolean isReady();
	public abstract boolean isLoaded();

	public abstract void notifyStatus(LoginListener listener, int ad_type);

	public abstract SdkResult getSettings();
	public abstract SdkResult getAdConfig();
	public Boolean isSupported(){
		return Boolean.FALSE;
	}

    public abstract void registerListener(LoginListener listener);

	public abstract int getVersionCode();

	public abstract boolean isShowing();
}
