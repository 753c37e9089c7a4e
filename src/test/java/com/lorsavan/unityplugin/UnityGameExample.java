package com.lorsavan.unityplugin;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part. Android launches MainActivity, the game calls the plug-in in the
 * order a game would, and what the game hears (the "Unity" log) is printed.
 * Run with: mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
	@Test
	public void play(){
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		// The store's stand-in sells one item; purchases stay unpaid.
		BillingClient.putOnSale("coins100", "$0.99");

		UtilsForUnity.LoadGoogleScreenAD("ca-app-pub-screen");
		UtilsForUnity.LoadAdmobRewardAD("ca-app-pub-reward");
		UtilsForUnity.LoadCBScreenAD("cb-app-id", "cb-app-signature");
		UtilsForUnity.LoadVGScreenAD("vungle-app-id", "REWARD", "SCREEN");
		UtilsForUnity.InitBannerAD("ca-app-pub-banner");
		UtilsForUnity.ShowBannerAD(true);
		UtilsForUnity.ShowScreenAD();
		System.out.println("HasRewardAD: " + UtilsForUnity.HasRewardAD());
		UtilsForUnity.ShowRewardAD();
		UtilsForUnity.GetAllPurchasableItems("coins100;gems50");
		UtilsForUnity.BuyItem("coins100");
		UtilsForUnity.RestoreItems();
		System.out.println("IsNetworkAvailable: " + UtilsForUnity.IsNetworkAvailable());
		System.out.println("CheckAppIsInstalledByPackgeName(com.android.vending): " + UtilsForUnity.CheckAppIsInstalledByPackgeName("com.android.vending"));
		game.pause().stop().destroy();
	}
}
