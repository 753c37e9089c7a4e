// Stand-in for the Vungle SDK: init with an app id succeeds at once; loading one of its placements makes
// it playable, and playing a playable one runs it to its end through the event listener. Each ad it plays is logged under "Ad".
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {
	private static VunglePub instance = null;
	private final AdConfig globalAdConfig = new AdConfig();
	private List<String> placements = Arrays.asList();
	private final Set<String> playable = new HashSet<String>();
	private VungleAdEventListener listener;

	public static VunglePub getInstance(){
		if (instance == null){
			instance = new VunglePub();
		}
		return instance;
	}

	public AdConfig getGlobalAdConfig(){
		return globalAdConfig;
	}

	public void init(Context context, String appId, String[] placementReferenceIds, VungleInitListener initListener){
		if (appId != null && !appId.isEmpty()){
			placements = Arrays.asList(placementReferenceIds);
			initListener.onSuccess();
		}
		else{
			initListener.onFailure(new IllegalArgumentException("no app id"));
		}
	}

	public void clearAndSetEventListeners(VungleAdEventListener... listeners){
		listener = listeners[0];
	}

	public void loadAd(String placementReferenceId){
		if (placements.contains(placementReferenceId)){
			playable.add(placementReferenceId);
		}
	}

	public boolean isAdPlayable(String placementReferenceId){
		return playable.contains(placementReferenceId);
	}

	public void playAd(String placementReferenceId, AdConfig adConfig){
		if (playable.remove(placementReferenceId)){
			Log.i("Ad", "Vungle " + placementReferenceId);
			listener.onAdStart(placementReferenceId);
			listener.onAdEnd(placementReferenceId, true, false);
		}
		else{
			listener.onUnableToPlayAd(placementReferenceId, "not playable");
		}
	}

	public void onResume(){
	}

	public void onPause(){
	}
}
