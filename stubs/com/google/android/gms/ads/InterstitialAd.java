// Stand-in for AdMob's InterstitialAd: a load with an ad unit id succeeds at once; show opens and closes it. Each ad it plays is logged under "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	private String adUnitId;
	private AdListener listener = new AdListener(){};
	private boolean loaded = false;

	public InterstitialAd(Context context){
	}

	public void setAdUnitId(String adUnitId){
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener){
		this.listener = listener;
	}

	public void loadAd(AdRequest request){
		loaded = adUnitId != null && !adUnitId.isEmpty();
		if (!loaded){
			listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
		}
	}

	public boolean isLoaded(){
		return loaded;
	}

	public void show(){
		if (loaded){
			loaded = false;
			Log.i("Ad", "AdMob interstitial " + adUnitId);
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
