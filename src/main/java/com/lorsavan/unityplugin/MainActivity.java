/*
 * Forwards each of the five lifecycle callbacks to the shared LifeCycleEnventsDispatcher, and each
 * one only after the UnityPlayerActivity superclass has handled it.
 */
package com.lorsavan.unityplugin;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity a game launches; hands each lifecycle event on to LifeCycleEnventsDispatcher.
 */
public class MainActivity extends UnityPlayerActivity {
	@Override
	protected void onStart(){
		super.onStart();
		LifeCycleEnventsDispatcher.getInstance().onStart();
	}

	@Override
	protected void onResume(){
		super.onResume();
		LifeCycleEnventsDispatcher.getInstance().onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
		LifeCycleEnventsDispatcher.getInstance().onPause();
	}

	@Override
	protected void onStop(){
		super.onStop();
		LifeCycleEnventsDispatcher.getInstance().onStop();
	}

	@Override
	protected void onDestroy(){
		// super.onDestroy runs first, so listeners hear onDestroy only after the activity's own
		// teardown; swapping the two lines would reverse that order.
		super.onDestroy();
		LifeCycleEnventsDispatcher.getInstance().onDestroy();
	}
}
