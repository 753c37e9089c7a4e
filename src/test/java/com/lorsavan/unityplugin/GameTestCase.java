/*
 * Before each test, clears the static state left by earlier tests: the singletons, the banner
 * view, and the static sets, maps and flags of the billing and ad classes. It then builds
 * MainActivity through its full setup, so every test starts from a freshly launched game.
 * Subclasses read the messages sent to the game through logged.
 */
package com.lorsavan.unityplugin;

import com.android.billingclient.api.BillingClient;
import com.chartboost.sdk.Chartboost;
import com.lorsavan.unityplugin.inappbilling.InAppBillingUtils;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Starts MainActivity as Android launches a game, with the singletons and the stand-ins' state of
 * earlier tests cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected MainActivity activity;

	@Before
	public void startGame() throws Exception {
		// The singletons are cleared before the activity is built, so the activity's lifecycle
		// events reach fresh instances.
		reset(LifeCycleEnventsDispatcher.class, "instance");
		reset(ScreenADUtils.class, "instance");
		reset(UtilsForUnity.class, "adView");
		reset(InAppBillingUtils.class, "instance");
		reset(VunglePub.class, "instance");
		reset(Chartboost.class, "session", "interstitials", "rewardedVideos");
		reset(BillingClient.class, "onSale", "owned", "paid");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void reset(Class<?> type, String... names) throws Exception {
		for (String name : names){
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// Collections and maps are emptied in place because those static fields are final and
			// cannot be set. Any other value becomes false if it is a Boolean and null otherwise.
			Object value = field.get(null);
			if (value instanceof Collection){
				((Collection<?>) value).clear();
			}
			else if (value instanceof Map){
				((Map<?, ?>) value).clear();
			}
			else{
				field.set(null, value instanceof Boolean ? false : null);
			}
		}
	}

	/** What was logged under tag since ShadowLog was cleared: for "Unity", what the game heard. */
	protected static List<String> logged(String tag){
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)){
			// Removes the "CrossPlatform." prefix, so "CrossPlatform.HideLoaddingDialog:
			// HideLoaddingDialog" is compared as "HideLoaddingDialog: HideLoaddingDialog".
			messages.add(item.msg.replace("CrossPlatform.", ""));
		}
		return messages;
	}
}
