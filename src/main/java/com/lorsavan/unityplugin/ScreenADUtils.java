/*
 * Loads and shows full-screen and rewarded video ads from AdMob, Vungle and Chartboost for a Unity
 * game, doing all SDK work on the UI thread of UnityPlayer.currentActivity. Each Load method
 * creates its network's object, registers callbacks that report back to Unity through
 * UtilsForUnity, and requests an ad; several callbacks request a new ad after one closes.
 * ShowScreenAD tries Vungle, then Chartboost, then the Google interstitial. HasRewardAD picks a
 * reward source in the order AdMob, Vungle, Chartboost and stores it in rewardADType, which
 * ShowRewardAD then reads. The singleton registers itself with the lifecycle dispatcher, which
 * passes activity events on to the SDKs.
 */
package com.lorsavan.unityplugin;

import android.support.annotation.NonNull;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ScreenADUtils implements LifeCycleListener{
	
	private static ScreenADUtils instance = null;
	/**
	 * The instance is created on first access and added to the lifecycle dispatcher at that point,
	 * so lifecycle events reach the SDKs only after some ad method has run.
	 */
	public static ScreenADUtils getInstance(){
		if (instance == null){
			instance = new ScreenADUtils();
			LifeCycleEnventsDispatcher.getInstance().addListener(instance);
		}
		return instance;
	}
	
	//Google Screen
	private InterstitialAd googleScreenAD = null;
	private String googleScreenADID = null;
	public void LoadGoogleScreenAD(String adid){
		// The id is stored in a field before the work is posted to the UI thread, because both the
		// runnable and the reload in onAdClosed read the field rather than the parameter.
		googleScreenADID = adid;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// The interstitial and its listener are created only once. Later calls just send a
				// new load request on the same object, and because the unit id is set only here, a
				// changed id is not applied.
				if (googleScreenAD == null){
					googleScreenAD = new InterstitialAd(UnityPlayer.currentActivity);
					googleScreenAD.setAdUnitId(googleScreenADID);
					googleScreenAD.setAdListener(new AdListener(){
						// Close, failed load and open all tell Unity to hide its loading dialog. A
						// close also starts loading the next interstitial, so one can be ready for
						// a later ShowScreenAD.
						public void onAdClosed(){
							LoadGoogleScreenAD(googleScreenADID);
							UtilsForUnity.HideLoaddingDialog();
						}
						
						public void onAdFailedToLoad(int errorCode){
							UtilsForUnity.HideLoaddingDialog();
						}
						
						public void onAdOpened(){
							UtilsForUnity.HideLoaddingDialog();
						}
					});
				}
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
				googleScreenAD.loadAd(adRequest);
			}
		});
	}
	
	//Admob Reward
	private RewardedVideoAd admobRewardAD = null;
	private String admobRewardADID = null;
	public void LoadAdmobRewardAD(String adid){
		// This is stored for the same reason as googleScreenADID: the close callback reloads using
		// this field.
		admobRewardADID = adid;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				if (admobRewardAD == null){
					admobRewardAD = MobileAds.getRewardedVideoAdInstance(UnityPlayer.currentActivity);
					admobRewardAD.setRewardedVideoAdListener(new RewardedVideoAdListener(){
			            @Override
			            public void onRewardedVideoAdClosed(){
			            	// After a close, Unity is told to hide the dialog and that the waiting
			            	// task has ended, whether or not a reward was granted. The next video
			            	// is then requested at once.
			            	UtilsForUnity.HideLoaddingDialog();
			            	UtilsForUnity.OnWaittingTaskFinished();
			            	AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
							admobRewardAD.loadAd(admobRewardADID, adRequest);
			            	
			            }
			            
			            
			            //Do Nothing, just implement clear is ok
			            @Override
			            public void onRewardedVideoAdFailedToLoad(int errorCode){
			            }
			            
			            
			            //Do Nothing, just implement clear is ok
			            @Override
			            public void onRewardedVideoAdLeftApplication(){
			            }
			            
			            //Do Nothing, just implement clear is ok
			            @Override
			            public void onRewardedVideoAdLoaded() {
			            }
			            
			            //Do Nothing, just implement clear is ok
			            @Override
			            public void onRewardedVideoAdOpened() {
			            }
			            
			            @Override
			            public void onRewarded(RewardItem reward) {
			            	// The reward is reported separately from the close, so Unity gets
			            	// RewardVideoComplete only when the SDK grants a reward.
			            	UtilsForUnity.HideLoaddingDialog();
			            	UtilsForUnity.RewardVideoComplete();
			            }
			            
			            //Do Nothing, just implement clear is ok
			            @Override
			            public void onRewardedVideoStarted(){
			            }
					});
				}
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
				// RewardedVideoAd takes the unit id with each loadAd call instead of storing it,
				// so the stored id is passed here.
				admobRewardAD.loadAd(admobRewardADID, adRequest);
			}
		});
	}
	
	
	//Vunge
	private VunglePub vungleSDK = null;
	private AdConfig vungleAdConfig = null;
	private String vungleRewardPlacementid = null;
	private String vungleScreenPlacementid = null;
	/**
	 * adid is the Vungle app id given to init. The two placement ids are kept in fields because
	 * the listeners, ShowScreenAD and HasRewardAD all read them.
	 */
	public void LoadVGScreenAD(final String adid,String rewardPlacementid, String screenPlacementid){
		vungleRewardPlacementid = rewardPlacementid;
		vungleScreenPlacementid = screenPlacementid;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// Init runs only on the first call. Later calls only overwrite the stored
				// placement ids that the listeners read, while the SDK stays initialised with the
				// first pair.
				if (vungleSDK == null){
					vungleSDK = VunglePub.getInstance();
					vungleAdConfig = vungleSDK.getGlobalAdConfig();
					vungleSDK.init(UnityPlayer.currentActivity, adid, new String[] {vungleRewardPlacementid,vungleScreenPlacementid}, new VungleInitListener() {
						@Override
						public void onSuccess(){
							// Both placements are preloaded once init succeeds; onFailure does
							// nothing.
							vungleSDK.loadAd(vungleRewardPlacementid);
							vungleSDK.loadAd(vungleScreenPlacementid);
						}
						
						
						@Override
						public void onFailure(Throwable throwable){
						}
					});
					// The event listeners are installed right after init is started, and any
					// earlier listeners are cleared.
					vungleSDK.clearAndSetEventListeners(new VungleAdEventListener() {
						@Override
						public void onAdEnd(@NonNull String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked){
							// Only the reward placement ends Unity's waiting task, and it grants a
							// reward only when wasSuccessfulView is true. For example, a reward ad
							// closed early gives wasSuccessfulView false, so Unity gets
							// OnWaittingTaskFinished but no RewardVideoComplete.
							if (placementReferenceId.equalsIgnoreCase(vungleRewardPlacementid)){
								if (wasSuccessfulView){
									UtilsForUnity.RewardVideoComplete();
								}
								UtilsForUnity.OnWaittingTaskFinished();
							}
							UtilsForUnity.HideLoaddingDialog();
							// Both placements are reloaded after any ad ends, so the next show or
							// HasRewardAD check can find content.
							vungleSDK.loadAd(vungleRewardPlacementid);
							vungleSDK.loadAd(vungleScreenPlacementid);
						}
						
						
						@Override
						public void onAdStart(@NonNull String placemetReferenceId){
							UtilsForUnity.HideLoaddingDialog();
						}
						
						
						//Do Nothing, just implement clear is ok
						@Override
						public void onAdAvailabilityUpdate(@NonNull String placemetReferenceId, boolean isAdAvailable){
						}
						
						@Override
						public void onUnableToPlayAd(@NonNull String placemetReferenceId, String reason){
							// A reward ad that cannot play still ends the waiting task, so Unity
							// is not left waiting for an ad that never starts.
							if (placemetReferenceId.equalsIgnoreCase(vungleRewardPlacementid)){
								UtilsForUnity.OnWaittingTaskFinished();
							}
							UtilsForUnity.HideLoaddingDialog();
						}
					});
				}
			}
		});
	}
	
	
	//Chartboost
	public void LoadCBScreenAD(final String adid,final String appsign){
		// The delegate is installed before the SDK is started, and each call to this method
		// replaces it along with starting the SDK again.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Chartboost.setDelegate(new ChartboostDelegate(){
					//Called when an interstitial has failed to load.
					@Override
					public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error){
						UtilsForUnity.HideLoaddingDialog();
					}
					
					//Called after an interstitial has been dismissed.
					@Override
					public void didDismissInterstitial(String location){
						UtilsForUnity.HideLoaddingDialog();
					}
					
					//Called after an interstitial has been closed.
					@Override
					public void didCloseInterstitial(String location){
						UtilsForUnity.HideLoaddingDialog();
						// Closing an interstitial caches the next one at the fixed "Home Screen"
						// location, which is the location ShowScreenAD checks.
						Chartboost.cacheInterstitial("Home Screen");
					}
					
					
					//Called when an Rewarded Video has failed to load.
					@Override
					public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error){
						UtilsForUnity.HideLoaddingDialog();
					}
					
					
					//Called after an Rewarded Video has been dismissed.
					@Override
					public void didDismissRewardedVideo(String location){
						UtilsForUnity.HideLoaddingDialog();
						// Only a dismissal ends Unity's waiting task; the reward itself is
						// reported by didCompleteRewardedVideo.
						UtilsForUnity.OnWaittingTaskFinished();
					}
					
					//Called after an Rewarded Video has been closed.
					@Override
					public void didCloseRewardedVideo(String location){
						UtilsForUnity.HideLoaddingDialog();
						// The next rewarded video is cached at "Home Screen", the location
						// HasRewardAD checks.
						Chartboost.cacheRewardedVideo("Home Screen");
					}
					
					
					//Called after an rewarded video has been viewed completely and user is eligible for reward
					@Override
					public void didCompleteRewardedVideo(String location, int reward){
						// The reward amount is not passed to Unity; only the fact of completion
						// is.
						UtilsForUnity.RewardVideoComplete();
					}
					
					//Called after an Rewarded Video has been displayed on the screen.
					@Override
					public void didDisplayRewardedVideo(String location){
						UtilsForUnity.HideLoaddingDialog();
					}
				});
				Chartboost.startWithAppId(UnityPlayer.currentActivity, adid, appsign);
				// Chartboost.onCreate is called here with the current activity, and the later
				// lifecycle calls come through the LifeCycleListener methods at the end of this
				// class.
				Chartboost.onCreate(UnityPlayer.currentActivity);
			}
		});
	}
	
	public void ShowScreenAD(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// The Vungle screen placement comes first, then a cached Chartboost interstitial
				// at "Home Screen".
				if (vungleSDK.isAdPlayable(vungleScreenPlacementid)){
					vungleSDK.playAd(vungleScreenPlacementid, vungleAdConfig);
				}
				else if (Chartboost.hasInterstitial("Home Screen")){
					Chartboost.showInterstitial("Home Screen");
				}
				else{
					// When neither is ready, both are asked to prepare an ad for next time, and
					// the Google interstitial is the last option. If it is not loaded, the loading
					// dialog is hidden even though nothing is shown.
					Chartboost.cacheInterstitial("Home Screen");
					vungleSDK.loadAd(vungleScreenPlacementid);
					
					if (googleScreenAD != null){
						if (googleScreenAD.isLoaded()){
							googleScreenAD.show();
						}
						else{
							UtilsForUnity.HideLoaddingDialog();
						}
					}
					else{
						// If no interstitial exists yet, one is created and loaded using the last
						// stored id, and nothing is shown on this call.
						LoadGoogleScreenAD(googleScreenADID);
						UtilsForUnity.HideLoaddingDialog();
					}
				}
			}
		});
	}
	
	/**
	 * This is set only by HasRewardAD: -1 means none, 0 Vungle, 1 Chartboost, 2 AdMob.
	 * ShowRewardAD therefore plays the source found by the most recent HasRewardAD call.
	 */
	private int rewardADType = -1;
	public void ShowRewardAD(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				
				//0:vungle; 1:chartboost; 2:admob
				if (rewardADType == 0){
					vungleSDK.playAd(vungleRewardPlacementid, vungleAdConfig);
				}
				else if (rewardADType == 1){
					Chartboost.showRewardedVideo("Home Screen");
				}
				else if (rewardADType == 2){
					admobRewardAD.show();
				}
				else{
					// With no known source, Unity is released at once: the dialog is hidden and
					// the waiting task is ended.
					UtilsForUnity.HideLoaddingDialog();
					UtilsForUnity.OnWaittingTaskFinished();
				}
				// Availability is checked again after playback starts, so rewardADType is
				// refreshed for the next ShowRewardAD.
				HasRewardAD();
			}
		});
	}
	
	/**
	 * Resets rewardADType, then checks AdMob first, Vungle second and Chartboost third, storing
	 * the first ready source. The AdMob check runs isLoaded on the UI thread through a FutureTask,
	 * and the caller blocks in get() until it answers. If that throws, the error is logged and the
	 * search moves on to Vungle.
	 */
	public boolean HasRewardAD(){
		rewardADType = -1;
		FutureTask<Boolean> futureResult = new FutureTask<Boolean>(new Callable<Boolean>() {
		    public Boolean call() throws Exception {
		        return admobRewardAD.isLoaded();
		    }
		});
		// runOnUiThread runs the task at once when already on the UI thread, as when ShowRewardAD
		// calls this method; otherwise it posts the task.
		UnityPlayer.currentActivity.runOnUiThread(futureResult);
		
		try{
			if (futureResult.get()){
				rewardADType = 2;
				return true;
			}
		}catch(Exception e) {
		    // Exception thrown in call method
		    final Throwable cause = e.getCause();
		    // getCause unwraps the ExecutionException thrown by get(), so the log shows the
		    // exception that isLoaded raised.
		    Log.e("Error", "Call has thrown an exception", cause);
		}
		
		if (vungleSDK.isAdPlayable(vungleRewardPlacementid)){
			rewardADType = 0;
			return true;
		}
		else if (Chartboost.hasRewardedVideo("Home Screen")){
			rewardADType = 1;
			return true;
		}
		else{
			return false;
		}
	}
	

	/**
	 * Chartboost receives every lifecycle event, Vungle only resume and pause, and the AdMob
	 * reward ad resume, pause and destroy.
	 */
	@Override
	public void onStart(){
		Chartboost.onStart(UnityPlayer.currentActivity);
	}

	@Override
	public void onResume(){
		Chartboost.onResume(UnityPlayer.currentActivity);
		// These calls need LoadVGScreenAD and LoadAdmobRewardAD to have already created their
		// objects on the UI thread.
		vungleSDK.onResume();
		admobRewardAD.resume(UnityPlayer.currentActivity);
	}

	@Override
	public void onPause(){
		Chartboost.onPause(UnityPlayer.currentActivity);
		vungleSDK.onPause();
		admobRewardAD.pause(UnityPlayer.currentActivity);
	}

	@Override
	public void onStop(){
		Chartboost.onStop(UnityPlayer.currentActivity);
	}

	@Override
	public void onDestroy(){
		Chartboost.onDestroy(UnityPlayer.currentActivity);
		admobRewardAD.destroy(UnityPlayer.currentActivity);
	}
	
}
