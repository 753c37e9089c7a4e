// Stand-in for Google Play's billing (the shape of Billing Library 1.x): the store's products and owned
// purchases are kept here. Purchases are unpaid, and so cancelled, unless a test calls setPaid(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
	public @interface BillingResponse {
		int OK = 0;
		int USER_CANCELED = 1;
		int ITEM_UNAVAILABLE = 4;
	}

	public @interface SkuType {
		String INAPP = "inapp";
	}

	private static final Map<String, String> onSale = new LinkedHashMap<String, String>();
	private static final List<Purchase> owned = new ArrayList<Purchase>();
	private static boolean paid = false;

	/** Puts a product on sale at the given price. */
	public static void putOnSale(String sku, String price){
		onSale.put(sku, price);
	}

	/** Makes the purchases that follow paid (true) or cancelled (false). */
	public static void setPaid(boolean isPaid){
		paid = isPaid;
	}

	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener){
		this.listener = listener;
	}

	public static Builder newBuilder(Context context){
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener){
			this.listener = listener;
			return this;
		}

		public BillingClient build(){
			return new BillingClient(listener);
		}
	}

	/**
	 * In this stub, OK is reported at once; the library binds to the Play Store service and
	 * answers later.
	 */
	public void startConnection(BillingClientStateListener stateListener){
		stateListener.onBillingSetupFinished(BillingResponse.OK);
	}

	/**
	 * The listener hears the result before this returns and no purchase screen appears, unlike the
	 * library, which reports after the user acts.
	 */
	public int launchBillingFlow(Activity activity, BillingFlowParams params){
		List<Purchase> purchases = null;
		int responseCode = BillingResponse.OK;
		if (!onSale.containsKey(params.getSku())){
			responseCode = BillingResponse.ITEM_UNAVAILABLE;
		}
		else if (!paid){
			responseCode = BillingResponse.USER_CANCELED;
		}
		else{
			Purchase purchase = new Purchase(params.getSku(), UUID.randomUUID().toString());
			owned.add(purchase);
			purchases = new ArrayList<Purchase>();
			purchases.add(purchase);
		}
		listener.onPurchasesUpdated(responseCode, purchases);
		return responseCode;
	}

	public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener){
		for (Purchase purchase : owned){
			if (purchase.getPurchaseToken().equals(purchaseToken)){
				owned.remove(purchase);
				consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
				return;
			}
		}
		consumeListener.onConsumeResponse(BillingResponse.ITEM_UNAVAILABLE, purchaseToken);
	}

	/**
	 * skuType is ignored here, whereas the library returns only purchases of that type.
	 */
	public Purchase.PurchasesResult queryPurchases(String skuType){
		return new Purchase.PurchasesResult(new ArrayList<Purchase>(owned));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener){
		List<SkuDetails> details = new ArrayList<SkuDetails>();
		for (String sku : params.getSkusList()){
			if (onSale.containsKey(sku)){
				details.add(new SkuDetails(sku, onSale.get(sku)));
			}
		}
		detailsListener.onSkuDetailsResponse(BillingResponse.OK, details);
	}
}
