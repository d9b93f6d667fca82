/*
 * Serves as the base for ad loaders, linking a placement's config, a shared cache hub and result
 * listeners. loadAd registers loadListener with AdCacheHub and builds a fresh PlacementConfig, and
 * cache results reach AdCache through that listener. Results come back through onResult, which
 * notifies adListener, logs, runs handleErrorCode when the error code is zero, notifies AdCache
 * and finally calls callback. markReady sets the loaded and ready flags and then tells AdCache.
 */
package com.f.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.ads.cache.AdPayload;
import app.core.ads.cache.CachedAd;
import app.core.ads.core.AdCache;
import app.core.ads.core.AdListener;
import app.core.ads.core.VersionCheck;
import app.core.ads.core.AdResult;
import app.core.ads.core.AdCacheHub;
import app.core.ads.core.PlacementConfig;
import app.core.ads.sdk.LookupCallback;
import app.cache.Logger;
import app.cache.MainHandler;
import app.util.util.base.base.Json;
import app.util.util.base.base.KeyDecoder;

public abstract class BaseAdLoader {

	public Listener callback;
	/**
	 * Stays null until loadAd runs, so getAdUnitId throws a NullPointerException if it is called
	 * before any load.
	 */
	public PlacementConfig config = null;
	public boolean loaded = false;
	public boolean ready = false;
	public AdListener adListener = null;

	public abstract int getAdType();

	public abstract int getErrorCode();

	public PlacementConfig getConfig() {
		return config;
	}

	public String getAdUnitId() {
		return config.getPlacement();
	}

	public void handleIntent(Intent intent) {
	}

	public abstract boolean canShow(Context context);

	/**
	 * Returns false only when the context is null, because it delegates to loadAd with the
	 * subclass's placement.
	 */
	public boolean show(Context context) {
		return loadAd(context, getPlacement());
	}

	public abstract String getPlacement();

	public boolean loadAd(Context context, String placement) {
		if (context == null) {
			return false;
		}

		// Each call registers the current loadListener and replaces config with a new instance,
		// discarding the earlier one.
		AdCacheHub.getInstance().registerListener(loadListener);
		config = new PlacementConfig();
		config.init(context, placement);
		config.load();
		return true;
	}

	public static interface Listener {
		void onComplete(AdResult info);
	}

	/**
	 * Forwards every source and payload pair to AdCache; the field is volatile so a replaced
	 * listener is visible to other threads.
	 */
	public volatile AdCacheHub.LoadListener loadListener = new AdCacheHub.LoadListener() {
		@Override
		public void onResult(CachedAd source, AdPayload data) {
			AdCache.getInstance().addItem(source, data);
		}
	};

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Both flags are set before AdCache is told, so isLoaded and isReady already return true when
	 * it reacts.
	 */
	public void markReady() {
		loaded = true;
		ready = true;
		AdCache.getInstance().onReady(this);
	}

	public void onActivityPause(Activity activity) {
	}

	public void onActivityResume(Activity activity) {
	}

	public void setLoadListener(Listener listener) {
		this.callback = listener;
	}

	public void logError(String event, String slot, int code, String action,
			String email, String id, int retry, int level, String reason) {
	}

	public void onActivityStop(Activity activity) {
	}

	public void onActivityStart(Activity activity) {
	}

	public abstract void onActivityResult(Activity activity, AdResult result);

	public void onActivityResult(Activity activity, int req, int resCode,
			Intent data) {
	}

	public void onResult(AdResult info) {
		// Listeners are copied to locals so a concurrent reset to null between the check and the
		// call cannot throw.
		AdListener listener = adListener;
		if (listener != null) {
			listener.onAdResult(info);
		}

		String placement = info.getSource();
		int adType = info.getAdType();
		String message = Json.decode2(new byte[0], 0x4f) + adType;
		Logger.d(Json.decode2(new byte[0], 0x3c), message);

		// Follow-up marking and lookup run only for results whose error code is zero.
		if (info.getErrorCode() == 0) {
			handleErrorCode(placement, adType);
		}

		AdCache.getInstance().notifyEvent(info);

		Listener complete = callback;
		if (complete != null) {
			complete.onComplete(info);
		}
	}

	/**
	 * Does nothing while the hub is blocked. Ad types 10 and 11 are marked with one key, 104, 106
	 * and 107 with another, and other types are not marked. If the placement is then marked, the
	 * mark is cleared and the method stops. Otherwise a delayed lookup is scheduled, but only when
	 * the version check passes.
	 */
	public final void handleErrorCode(final String placement, int adType) {
		if (AdCacheHub.getInstance().isBlocked()) {
			return;
		}

		switch (adType) {
		case 10:
		case 11:
			AdCacheHub.getInstance().mark(
					Json.decode2(new byte[0], 0x6a), placement);
			break;
		case 104:
		case 106:
		case 107:
			AdCacheHub.getInstance().mark(
					Json.decode2(new byte[0], 0x1b), placement);
			break;
		}

		boolean hasKey = AdCacheHub.getInstance().isMarked(
				KeyDecoder.decode(new byte[0], 0x31), placement);
		if (hasKey) {
			AdCacheHub.getInstance().unmark(
					Json.decode2(new byte[0], 0xc6), placement);
			return;
		}
		boolean met = VersionCheck.isVersionValid();
		if (!met) {
			return;
		}

		// Look the placement up again after a 2 s delay
		MainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AdCacheHub.getInstance().runOrSchedule(placement,
						new LookupCallback() {
							@Override
							public void onResult(CachedAd ad,
									AdPayload payload) {
								// A null or unloaded ad does nothing; a loaded one is unmarked and
								// dispatched under its own ad unit id together with the placement.
								if (ad != null && ad.isLoaded()) {
									AdCacheHub.getInstance().unmark(
											KeyDecoder.decode(new byte[0],
													0xdb), placement);
									AdCacheHub.getInstance().dispatch(
											ad.getAdUnitId(),
											placement);
								}
							}
						});
			}
		}, 2000L);
	}
}
