// Stand-in for AdMob's AdListener: interstitial callbacks, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed(){
	}

	public void onAdFailedToLoad(int errorCode){
	}

	public void onAdOpened(){
	}
}
