// Stand-in for AdMob's RewardedVideoAd: a load with an ad unit id succeeds at once; show plays it to its reward and closes it. Each ad it plays is logged under "Ad".
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RewardedVideoAd {
	private RewardedVideoAdListener listener;
	private boolean loaded = false;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener){
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request){
		loaded = adUnitId != null && !adUnitId.isEmpty();
		if (loaded){
			listener.onRewardedVideoAdLoaded();
		}
		else{
			listener.onRewardedVideoAdFailedToLoad(InterstitialAd.ERROR_CODE_INVALID_REQUEST);
		}
	}

	public boolean isLoaded(){
		return loaded;
	}

	public void show(){
		if (loaded){
			loaded = false;
			Log.i("Ad", "AdMob rewarded video");
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoStarted();
			listener.onRewarded(new RewardItem(){});
			listener.onRewardedVideoAdClosed();
		}
	}

	public void resume(Context context){
	}

	public void pause(Context context){
	}

	public void destroy(Context context){
	}
}
