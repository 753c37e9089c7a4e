/*
 * Acts as a static bridge that a Unity game calls into. It shows Android dialogs, a banner ad, a
 * share sheet, a web-view dialog and the store page, and it passes ad and purchase requests to
 * ScreenADUtils and InAppBillingUtils. Results go back to Unity as messages sent to the GameObject
 * named "CrossPlatform". Most UI work is posted to the UI thread of UnityPlayer.currentActivity,
 * so those calls return before the work is done. InitBannerAD creates the shared banner view that
 * ShowBannerAD and HideBannerAD later use.
 */
package com.lorsavan.unityplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lorsavan.unityplugin.inappbilling.InAppBillingUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UtilsForUnity{
	
	/**
	 * InitBannerAD creates this banner view and the show and hide methods use it; it is null until
	 * InitBannerAD's runnable has run.
	 */
	private static AdView adView = null;
	
	public static void ShowAlertDialog(final String msg, final String btText)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
				builder.setMessage(msg);
				// The single button only dismisses the dialog; no result is sent back to Unity.
				builder.setPositiveButton(btText, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	public static void InitBannerAD(final String adid){
		final Activity context = UnityPlayer.currentActivity;
		context.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// A full-screen RelativeLayout holding the banner is added on top of the existing
				// content. Each call adds another layout and replaces adView.
				RelativeLayout layout = new RelativeLayout(context);
				context.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				adView = new AdView(context);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(adid);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_BOTTOM, RelativeLayout.TRUE);
				layout.addView(adView, lp);
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
				adView.loadAd(adRequest);
				// The banner starts loading while hidden, and ShowBannerAD later makes it visible.
				adView.setVisibility(View.GONE);
			}
		});
	}
	
	public static void ShowBannerAD(final boolean isBottom){
		final Activity context = UnityPlayer.currentActivity;
		context.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// New layout params replace the old ones on each call, moving the banner to the
				// top or bottom edge of its layout.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(isBottom)
				{
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				}
				else
				{
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				}
				// adView must already have been created by InitBannerAD.
				adView.setLayoutParams(layoutParams);
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public static void HideBannerAD(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				if (adView != null){
					adView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * These wrappers give Unity static entry points, and each one creates the ScreenADUtils
	 * singleton on first use.
	 */
	public static void LoadGoogleScreenAD(String adid){
		ScreenADUtils.getInstance().LoadGoogleScreenAD(adid);
	}
	public static void LoadAdmobRewardAD(String adid){
		ScreenADUtils.getInstance().LoadAdmobRewardAD(adid);
	}
	public static void ShowScreenAD(){
		ScreenADUtils.getInstance().ShowScreenAD();
	}
	public static void ShowRewardAD(){
		ScreenADUtils.getInstance().ShowRewardAD();
	}
	/**
	 * Returns true only when there is an active network that reports itself connected; with no
	 * active network the result is false.
	 */
	public static boolean IsNetworkAvailable(){
		boolean available = false;
		ConnectivityManager connectivityManager = (ConnectivityManager)UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if ((networkInfo != null) && (networkInfo.isConnected())){
			available = true;
		}
		return available;
	}
	public static void LoadCBScreenAD(String adid,String appsign){
		ScreenADUtils.getInstance().LoadCBScreenAD(adid, appsign);
	}
	public static void LoadVGScreenAD(String adid,String rewardPlacementid, String screenPlacementid){
		ScreenADUtils.getInstance().LoadVGScreenAD(adid, rewardPlacementid, screenPlacementid);
	}
	/**
	 * This call blocks until the AdMob check on the UI thread answers, then returns whether any
	 * reward source is ready.
	 */
	public static boolean HasRewardAD(){
		return ScreenADUtils.getInstance().HasRewardAD();
	}
	
	
	
	public static void RateGame(final String appid){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// 连接到应用地址  
			    String urlStr = "market://details?id=";  
			    // 创建Uri  
			    Uri uri = Uri.parse(urlStr + UnityPlayer.currentActivity.getPackageName());  
			    // 创建Itent  
			    Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			    // 启动Activity  
			    UnityPlayer.currentActivity.startActivity(it);  
			}
		});
	}
	public static void LoginGameCenter(){
	
	}
	public static void PostScore(int score, String leaderboardId){

	}
	public static void ShowLeaderboard(String leaderboardId){

	}
	public static void BuyItem(String itemId){
		// The consume flag passed along comes from InAppBillingUtils.isConsumeItem for the same
		// item id.
		InAppBillingUtils.getInstance().buyItem(itemId, InAppBillingUtils.getInstance().isConsumeItem(itemId));
	}
	public static void RestoreItems(){
		InAppBillingUtils.getInstance().restoreItems();
	}
	/**
	 * img names a file in the app's assets. It is copied once to a folder named after the package
	 * on external storage, and later calls reuse that copy.
	 */
	public static void ShareGame(final String msg, final String url, final String img){
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// For example, with package com.example.game and img share.png, the copy is
				// written to the external storage root followed by /com.example.game/share.png.
				File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getPackageName());
				File imageFile = new File(dir.getPath() + "/" + img);
				if (!imageFile.exists()){
					FileOutputStream destination = null;
					InputStream fileStream = null;
					try {
						if (!dir.exists()) {
							dir.mkdirs();
						}  
						imageFile.createNewFile();
						destination = new FileOutputStream(imageFile);
						fileStream = activity.getAssets().open(img);
						// The copy proceeds in 1024-byte chunks until read returns -1.
						byte[] buffer_io = new byte[1024];
						while(true){  
							//从input流中读取数据到buffer中，返回值表示实际读取到数据量的长度，-1表示读取完毕  
							int cnt = fileStream.read(buffer_io);  
							if(cnt == -1)break;     //end  
							if(cnt != 0){
								//把数据buffer数据写入ouput文件流中  
								destination.write(buffer_io,0,cnt);  
							}else{                  //若读取的数据长度为0，改为逐字节读取  
								cnt = fileStream.read();  
								// A negative single-byte read also means end of stream and ends
								// the copy.
								if(cnt < 0)break;  
								destination.write(cnt);  
							}  
						}
					} catch (Exception e){
						e.printStackTrace();
						// A failed copy is removed, so that it is neither shared nor reused later.
						imageFile.delete();
					} finally {
						try {
							// The streams are closed in the finally block whether the copy
							// succeeded or failed, and an error while closing is only printed.
							if (fileStream != null) fileStream.close();
							if (destination != null) destination.close();
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}
				
				// The share intent points at the external-storage copy, when there is one, with msg
				// as the subject and url as the text.
				Uri uri = Uri.fromFile(imageFile);
				Intent shareIntent = new Intent();
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.setAction(Intent.ACTION_SEND);
				if (imageFile.exists()) shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
				shareIntent.putExtra(Intent.EXTRA_TEXT, url);
				shareIntent.setType("image/*");
				activity.startActivity(Intent.createChooser(shareIntent, ""));
			}
		});
	}
	
	public static void ShowWebView(final String url){
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// The dialog is passed to WapView along with the url.
				Dialog dialog = new Dialog(activity);
				WapView wap = new WapView(activity, dialog, url);
				// requestWindowFeature must come before setContentView, as Android requires. The
				// transparent background leaves only the web view visible.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(wap);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
			}
		});
	}
	
	//Utils Full
	public static void GetAllPurchasableItems(String itemIds){
		InAppBillingUtils.getInstance().GetAllPurchasableItems(itemIds);
	}
	public static void GameSartupFinished(){
	
	}
	/**
	 * Any exception from getPackageInfo, such as NameNotFoundException for a package that is not
	 * installed, gives false.
	 */
	public static boolean CheckAppIsInstalledByPackgeName(String packgeName){
		boolean installed = false;
		try{
			UnityPlayer.currentActivity.getPackageManager().getPackageInfo(packgeName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch(Exception e){
			installed = false;
		}
		return installed;
	}
	
	
	//Private Message
	public static void OnBuyItemFinished(String itemId, String isSucesses){
		// Unity receives the item id and the result joined by a colon, for example
		// "coins100:true".
		String msg = itemId + ":" + isSucesses;
		// Each of these messages goes to the Unity GameObject named "CrossPlatform", and the
		// method name given must exist on a script attached to it.
		UnityPlayer.UnitySendMessage("CrossPlatform", "OnBuyItemFinished", msg);
	}
	
	public static void OnRestoreItemFinished(String itemId){
		UnityPlayer.UnitySendMessage("CrossPlatform", "OnRestoreItemFinished", itemId);
	}
	
	/**
	 * The ad callbacks in ScreenADUtils call this on success, failure and close alike.
	 */
	public static void HideLoaddingDialog(){
		UnityPlayer.UnitySendMessage("CrossPlatform", "HideLoaddingDialog", "HideLoaddingDialog");
	}
	
	/**
	 * This is sent when a rewarded ad flow ends, whether or not a reward was given.
	 */
	public static void OnWaittingTaskFinished(){
		UnityPlayer.UnitySendMessage("CrossPlatform", "OnWaittingTaskFinished", "OnWaittingTaskFinished");
	}
	
	/**
	 * This is sent only when an ad network reports a completed, reward-eligible view.
	 */
	public static void RewardVideoComplete(){
		UnityPlayer.UnitySendMessage("CrossPlatform", "RewardVideoComplete", "RewardVideoComplete");
	}

	/**
	 * The item list string is passed to Unity unchanged.
	 */
	public static void OnGetAllPurchasableItemsFinished(String items){
		UnityPlayer.UnitySendMessage("CrossPlatform", "OnGetAllPurchasableItemsFinished", items);
	}
}
