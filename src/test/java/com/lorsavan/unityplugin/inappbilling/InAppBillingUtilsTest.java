/*
 * Drives purchases, restores and price lists through UtilsForUnity, with BillingClient's static
 * catalogue and paid flag set up for each test. The billing callbacks fire before the calls
 * return, so the game's messages can be checked straight away.
 */
package com.lorsavan.unityplugin.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.lorsavan.unityplugin.GameTestCase;
import com.lorsavan.unityplugin.UtilsForUnity;

import org.junit.Test;

import java.util.Arrays;

public class InAppBillingUtilsTest extends GameTestCase {

	@Test
	public void unpaidOrUnavailablePurchaseFails(){
		BillingClient.putOnSale("gem", "$1.99");
		// gem is on sale but unpaid, so it is cancelled; sword is paid but not on sale, so it is
		// unavailable. Both report false and nothing is owned, so restoring sends only
		// HideLoaddingDialog.
		UtilsForUnity.BuyItem("gem");
		BillingClient.setPaid(true);
		UtilsForUnity.BuyItem("sword");
		UtilsForUnity.RestoreItems();
		assertEquals(Arrays.asList("OnBuyItemFinished: gem:false", "OnBuyItemFinished: sword:false", "HideLoaddingDialog: HideLoaddingDialog"), logged("Unity"));
	}

	@Test
	public void paidPurchaseSucceedsAndOnlyTheNonConsumableIsRestored(){
		// Marks coin and gem as consumable in the app's meta-data, which isConsumeItem reads.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("consume_items", "coin;gem");
		BillingClient.putOnSale("sword", "$4.99");
		BillingClient.putOnSale("coin", "$0.99");
		BillingClient.setPaid(true);
		UtilsForUnity.BuyItem("sword");
		UtilsForUnity.BuyItem("coin");
		UtilsForUnity.RestoreItems();
		assertEquals(Arrays.asList("OnBuyItemFinished: sword:true", "OnBuyItemFinished: coin:true", "OnRestoreItemFinished: sword", "HideLoaddingDialog: HideLoaddingDialog"), logged("Unity"));
		// coin was consumed when it was bought, so only sword remains owned.
		assertEquals(1, BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().size());
	}

	@Test
	public void itemListGivesThePricesOfTheAskedItemsOnSale(){
		BillingClient.putOnSale("gem", "$1.99");
		BillingClient.putOnSale("coin", "$0.99");
		UtilsForUnity.GetAllPurchasableItems("coin;sword;gem");
		UtilsForUnity.GetAllPurchasableItems("sword");
		// Ids that are not on sale are skipped, and the answer follows the order asked:
		// coin;sword;gem gives coin and gem, while sword alone gives an empty string.
		assertEquals(Arrays.asList("OnGetAllPurchasableItemsFinished: coin:$0.99;gem:$1.99", "OnGetAllPurchasableItemsFinished: "), logged("Unity"));
	}
}
