package com.lorsavan.unityplugin;

/**
 * Receives the activity lifecycle events that LifeCycleEnventsDispatcher forwards.
 */
public interface LifeCycleListener {
	void onStart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
}
