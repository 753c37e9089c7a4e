package com.lorsavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Checks how UtilsForUnity places the banner and how it chooses among AdMob, Vungle and Chartboost
 * for full-screen and rewarded ads. The "Ad" log shows which network played, and the "Unity" log
 * shows the messages the game received, in order.
 */
public class ScreenADUtilsTest extends GameTestCase {
	/**
	 * The messages as logged returns them, with the prefix already removed.
	 */
	private static final String HIDE = "HideLoaddingDialog: HideLoaddingDialog";
	private static final String REWARD = "RewardVideoComplete: RewardVideoComplete";
	private static final String FINISHED = "OnWaittingTaskFinished: OnWaittingTaskFinished";

	@Test
	public void bannerIsAddedHiddenThenPinnedAndHidden(){
		// Hiding the banner before InitBannerAD must not throw; if it did, this test would fail
		// here.
		UtilsForUnity.HideBannerAD();
		UtilsForUnity.InitBannerAD("banner-id");
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner is expected inside a wrapper added as the last child of the content view, so
		// the AdView is that wrapper's first child.
		AdView adView = (AdView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		assertEquals("banner-id", adView.getAdUnitId());
		assertEquals(View.GONE, adView.getVisibility());

		UtilsForUnity.ShowBannerAD(true);
		assertEquals(View.VISIBLE, adView.getVisibility());
		// ShowBannerAD(true) pins the banner to the bottom and false pins it to the top. Switching
		// must drop the old rule, which is why the bottom rule is then checked to be 0.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		UtilsForUnity.ShowBannerAD(false);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(0, ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		UtilsForUnity.HideBannerAD();
		assertEquals(View.GONE, adView.getVisibility());
	}

	@Test
	public void screenADPlaysVungleFirst(){
		// With Chartboost and Vungle both loaded and Vungle given an app id, only Vungle's ad is
		// expected to play, and Chartboost has no interstitial cached afterwards.
		UtilsForUnity.LoadCBScreenAD("cb-app", "cb-sign");
		UtilsForUnity.LoadVGScreenAD("vg-app", "reward", "screen");
		// Clearing here leaves only what ShowScreenAD logs.
		ShadowLog.clear();
		UtilsForUnity.ShowScreenAD();
		assertEquals(Arrays.asList("Vungle screen"), logged("Ad"));
		assertFalse(Chartboost.hasInterstitial("Home Screen"));
	}

	@Test
	public void screenADFallsBackToAdmobWhileChartboostLoadsThenPlaysChartboost(){
		UtilsForUnity.LoadGoogleScreenAD("screen-id");
		UtilsForUnity.LoadCBScreenAD("cb-app", "cb-sign");
		// The empty Vungle app id leaves Vungle out, so the first show plays AdMob. Afterwards
		// Chartboost has "Home Screen" cached, and the second show plays it.
		UtilsForUnity.LoadVGScreenAD("", "reward", "screen");
		UtilsForUnity.ShowScreenAD();
		assertTrue(Chartboost.hasInterstitial("Home Screen"));
		assertEquals(Arrays.asList("AdMob interstitial screen-id"), logged("Ad"));
		assertEquals(Arrays.asList(HIDE, HIDE), logged("Unity"));
		ShadowLog.clear();
		UtilsForUnity.ShowScreenAD();
		assertEquals(Arrays.asList("Chartboost interstitial Home Screen"), logged("Ad"));
	}

	/**
	 * Loads the three reward sources, where an empty id leaves that network out and
	 * chartboostCached decides whether Chartboost has a rewarded video ready. The log is then
	 * cleared, so each test sees only what its own show produces.
	 */
	private void loadRewardADs(String admobId, String vungleAppId, boolean chartboostCached){
		UtilsForUnity.LoadAdmobRewardAD(admobId);
		UtilsForUnity.LoadVGScreenAD(vungleAppId, "reward", "screen");
		UtilsForUnity.LoadCBScreenAD("cb-app", "cb-sign");
		if (chartboostCached){
			Chartboost.cacheRewardedVideo("Home Screen");
		}
		ShadowLog.clear();
	}

	@Test
	public void rewardADPrefersAdmob(){
		loadRewardADs("reward-id", "vg-app", true);
		assertTrue(UtilsForUnity.HasRewardAD());
		UtilsForUnity.ShowRewardAD();
		assertEquals(Arrays.asList("AdMob rewarded video"), logged("Ad"));
		// Each network delivers the same messages in a different order, and these lists fix each
		// network's order.
		assertEquals(Arrays.asList(HIDE, REWARD, HIDE, FINISHED), logged("Unity"));
	}

	@Test
	public void rewardADTakesVungleWithoutAdmob(){
		loadRewardADs("", "vg-app", true);
		assertTrue(UtilsForUnity.HasRewardAD());
		UtilsForUnity.ShowRewardAD();
		assertEquals(Arrays.asList("Vungle reward"), logged("Ad"));
		assertEquals(Arrays.asList(HIDE, REWARD, FINISHED, HIDE), logged("Unity"));
	}

	@Test
	public void rewardADTakesChartboostLast(){
		loadRewardADs("", "", true);
		assertTrue(UtilsForUnity.HasRewardAD());
		UtilsForUnity.ShowRewardAD();
		assertEquals(Arrays.asList("Chartboost rewarded video Home Screen"), logged("Ad"));
		assertEquals(Arrays.asList(HIDE, REWARD, HIDE, HIDE, FINISHED), logged("Unity"));
	}

	@Test
	public void noRewardADFinishesTheWait(){
		loadRewardADs("", "", false);
		assertFalse(UtilsForUnity.HasRewardAD());
		UtilsForUnity.ShowRewardAD();
		// Even with nothing to show, the game still receives HideLoaddingDialog and
		// OnWaittingTaskFinished, so its wait ends.
		assertEquals(Arrays.asList(HIDE, FINISHED), logged("Unity"));
	}
}
