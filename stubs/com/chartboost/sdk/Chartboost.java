// Stand-in for the Chartboost SDK: a session starts with an app id and signature; caching a location
// succeeds at once within a session, and showing a cached one plays it through the delegate. Each ad it plays is logged under "Ad".
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static ChartboostDelegate delegate = new ChartboostDelegate(){};
	private static boolean session = false;
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature){
		session = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate){
		delegate = chartboostDelegate;
	}

	/**
	 * These lifecycle hooks do nothing in this stub, whereas the SDK uses them to follow the
	 * activity.
	 */
	public static void onCreate(Activity activity){
	}

	public static void onStart(Activity activity){
	}

	public static void onResume(Activity activity){
	}

	public static void onPause(Activity activity){
	}

	public static void onStop(Activity activity){
	}

	public static void onDestroy(Activity activity){
	}

	/**
	 * Caching here completes at once with no didCacheInterstitial callback, unlike the SDK, which
	 * loads the ad over the network and reports it once cached.
	 */
	public static void cacheInterstitial(String location){
		if (session){
			interstitials.add(location);
		}
		else{
			delegate.didFailToLoadInterstitial(location, CBImpressionError.SESSION_NOT_STARTED);
		}
	}

	public static boolean hasInterstitial(String location){
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location){
		if (interstitials.remove(location)){
			Log.i("Ad", "Chartboost interstitial " + location);
			delegate.didCloseInterstitial(location);
			delegate.didDismissInterstitial(location);
		}
		else{
			delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void cacheRewardedVideo(String location){
		if (session){
			rewardedVideos.add(location);
		}
		else{
			delegate.didFailToLoadRewardedVideo(location, CBImpressionError.SESSION_NOT_STARTED);
		}
	}

	public static boolean hasRewardedVideo(String location){
		return rewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location){
		if (rewardedVideos.remove(location)){
			Log.i("Ad", "Chartboost rewarded video " + location);
			delegate.didDisplayRewardedVideo(location);
			delegate.didCompleteRewardedVideo(location, 1);
			delegate.didCloseRewardedVideo(location);
			delegate.didDismissRewardedVideo(location);
		}
		else{
			delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
		}
	}
}
