// Stand-in for Unity's UnityPlayer: the running activity, and what the game hears, written to the log under "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message){
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}
