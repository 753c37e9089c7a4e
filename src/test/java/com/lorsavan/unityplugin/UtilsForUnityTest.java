package com.lorsavan.unityplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Covers UtilsForUnity's device helpers and the lifecycle dispatch. Each test calls one static
 * entry point as the game would, then uses Robolectric's shadows to check the dialog, intent, file
 * or answer it leaves behind.
 */
public class UtilsForUnityTest extends GameTestCase {

	@Test
	public void lifecycleEventsReachEachListenerOnceInOrder(){
		final List<String> events = new ArrayList<String>();
		LifeCycleListener listener = new LifeCycleListener(){
			public void onStart(){ events.add("start"); }
			public void onResume(){ events.add("resume"); }
			public void onPause(){ events.add("pause"); }
			public void onStop(){ events.add("stop"); }
			public void onDestroy(){ events.add("destroy"); }
		};
		// The activity is only created at this point, so the listener added afterwards hears every
		// later event, from start to destroy.
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
		LifeCycleEnventsDispatcher.getInstance().addListener(listener);
		// Adding the same listener twice, and adding null, must both be harmless: each event has
		// to arrive exactly once, and null must not throw.
		LifeCycleEnventsDispatcher.getInstance().addListener(listener);
		LifeCycleEnventsDispatcher.getInstance().addListener(null);
		game.start().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("start", "resume", "pause", "stop", "destroy"), events);
	}

	@Test
	public void alertShowsMessageAndItsButtonDismissesIt(){
		UtilsForUnity.ShowAlertDialog("Saved", "OK");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Saved", shadowOf(alert).getMessage().toString());
		Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("OK", button.getText().toString());
		button.performClick();
		// The alert's button dismisses the dialog through a message on the main looper, so the
		// looper must be idled before isShowing turns false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void networkIsAvailableOnlyWhenTheActiveNetworkIsConnected(){
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Three cases are checked: a connected network, a disconnected one and no network at all;
		// only the first may count as available.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(UtilsForUnity.IsNetworkAvailable());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(UtilsForUnity.IsNetworkAvailable());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(UtilsForUnity.IsNetworkAvailable());
	}

	@Test
	public void rateOpensTheStorePageOfThisApp(){
		UtilsForUnity.RateGame("unused");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.lorsavan.unityplugin"), intent.getData());
	}

	@Test
	public void shareCopiesTheImageOnceAndSendsIt() throws Exception {
		UtilsForUnity.ShareGame("Play with me", "http://game.example", "share.png");
		// The asset is expected to be copied to a folder named after the package on external
		// storage; here that is com.lorsavan.unityplugin/share.png.
		File copy = new File(Environment.getExternalStorageDirectory(), "com.lorsavan.unityplugin/share.png");
		try (InputStream asset = activity.getAssets().open("share.png")){
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		// The started intent is a chooser, and the ACTION_SEND intent travels inside it as
		// EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://game.example", send.getStringExtra(Intent.EXTRA_TEXT));

		// Overwriting the copy with one byte and then sharing again checks that an existing file
		// is kept rather than copied anew.
		Files.write(copy.toPath(), new byte[] {1});
		UtilsForUnity.ShareGame("Play with me", "http://game.example", "share.png");
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void webViewLoadsTheUrlAndCloseDismissesTheDialog(){
		UtilsForUnity.ShowWebView("http://game.example/news");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content view holds the WapView, whose child 0 is the close button and child
		// 1 the web view, in the order WapView adds them.
		WapView wap = (WapView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://game.example/news", shadowOf((WebView) wap.getChildAt(1)).getLastLoadedUrl());
		// The close button calls dismiss on the dialog, so the dialog is no longer showing.
		wap.getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void installedAppIsFoundByPackageName(){
		// The app under test is itself installed, so its own package name must be found.
		assertTrue(UtilsForUnity.CheckAppIsInstalledByPackgeName("com.lorsavan.unityplugin"));
		assertFalse(UtilsForUnity.CheckAppIsInstalledByPackgeName("com.example.absent"));
	}
}
