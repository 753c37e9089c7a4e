package com.lorsavan.unityplugin.inappbilling;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorsavan.unityplugin.UtilsForUnity;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * Singleton that drives Google Play billing; every request is posted to the Unity activity's UI
 * thread, and results go back through UtilsForUnity's private messages.
 */
public class InAppBillingUtils implements PurchasesUpdatedListener{
	
	private static InAppBillingUtils instance = null;
	public static InAppBillingUtils getInstance(){
		if (instance == null){
			instance = new InAppBillingUtils();
		}
		return instance;
	}
	
	private BillingClient billingClient = null;
	private boolean connected = false;
	
	/**
	 * Runs the request on the UI thread, after the billing client is made and connected.
	 */
	private void execute(final Runnable request){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				if (billingClient == null){
					billingClient = BillingClient.newBuilder(UnityPlayer.currentActivity).setListener(InAppBillingUtils.this).build();
				}
				if (connected){
					request.run();
					return;
				}
				billingClient.startConnection(new BillingClientStateListener(){
					@Override
					public void onBillingSetupFinished(int responseCode){
						// Without a connection the request still runs, so the store's own error reaches
						// the game.
						connected = responseCode == BillingResponse.OK;
						request.run();
					}
				});
			}
		});
	}
	
	//Buy
	private String buyingItemId = null;
	private boolean buyingConsume = false;
	public void buyItem(final String itemId, boolean consume){
		buyingItemId = itemId;
		buyingConsume = consume;
		execute(new Runnable(){
			@Override
			public void run(){
				BillingFlowParams params = BillingFlowParams.newBuilder().setSku(itemId).setType(SkuType.INAPP).build();
				billingClient.launchBillingFlow(UnityPlayer.currentActivity, params);
			}
		});
	}
	
	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases){
		if (responseCode != BillingResponse.OK || purchases == null){
			UtilsForUnity.OnBuyItemFinished(buyingItemId, "false");
			return;
		}
		for (final Purchase purchase : purchases){
			if (buyingConsume){
				// A consumable is reported only once it is consumed, so it can be bought again.
				billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener(){
					@Override
					public void onConsumeResponse(int consumeResponseCode, String purchaseToken){
						UtilsForUnity.OnBuyItemFinished(purchase.getSku(), "true");
					}
				});
			}
			else{
				UtilsForUnity.OnBuyItemFinished(purchase.getSku(), "true");
			}
		}
	}
	
	/**
	 * True when itemId is listed in the application's meta-data "consume_items", separated by ";".
	 */
	public boolean isConsumeItem(String itemId){
		try{
			Activity activity = UnityPlayer.currentActivity;
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			return Arrays.asList(info.metaData.getString("consume_items").split(";")).contains(itemId);
		} catch(Exception e){
			// No meta-data, or no consume_items in it: nothing is consumable.
			return false;
		}
	}
	
	//Restore
	public void restoreItems(){
		execute(new Runnable(){
			@Override
			public void run(){
				for (Purchase purchase : billingClient.queryPurchases(SkuType.INAPP).getPurchasesList()){
					if (!isConsumeItem(purchase.getSku())){
						UtilsForUnity.OnRestoreItemFinished(purchase.getSku());
					}
				}
				UtilsForUnity.HideLoaddingDialog();
			}
		});
	}
	
	//Items
	public void GetAllPurchasableItems(final String itemIds){
		execute(new Runnable(){
			@Override
			public void run(){
				SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(itemIds.split(";"))).setType(SkuType.INAPP).build();
				billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener(){
					@Override
					public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList){
						// "id:price" for each item on sale, joined by ";".
						StringBuilder items = new StringBuilder();
						if (skuDetailsList != null){
							for (SkuDetails details : skuDetailsList){
								if (items.length() > 0){
									items.append(";");
								}
								items.append(details.getSku()).append(":").append(details.getPrice());
							}
						}
						UtilsForUnity.OnGetAllPurchasableItemsFinished(items.toString());
					}
				});
			}
		});
	}
}
