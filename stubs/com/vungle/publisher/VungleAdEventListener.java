// Stand-in for Vungle's VungleAdEventListener.
package com.vungle.publisher;

public interface VungleAdEventListener {
	void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked);
	void onAdStart(String placementReferenceId);
	void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);
	void onUnableToPlayAd(String placementReferenceId, String reason);
}
