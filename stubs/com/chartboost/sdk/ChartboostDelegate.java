// Stand-in for Chartboost's ChartboostDelegate: the callbacks, empty by default.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Only some of Chartboost's delegate callbacks are declared here, so a subclass can override only
 * these. The real ChartboostDelegate has more, such as didCacheInterstitial and
 * shouldDisplayInterstitial.
 */
public abstract class ChartboostDelegate {
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error){
	}

	public void didDismissInterstitial(String location){
	}

	public void didCloseInterstitial(String location){
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error){
	}

	public void didDismissRewardedVideo(String location){
	}

	public void didCloseRewardedVideo(String location){
	}

	public void didCompleteRewardedVideo(String location, int reward){
	}

	public void didDisplayRewardedVideo(String location){
	}
}
