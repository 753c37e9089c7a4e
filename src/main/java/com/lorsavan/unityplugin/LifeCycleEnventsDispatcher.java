/*
 * Keeps one shared list of lifecycle listeners and passes each lifecycle call to all of them in
 * the order they were registered. The single instance is created on the first getInstance call and
 * is never replaced.
 */
package com.lorsavan.unityplugin;

import java.util.ArrayList;

public class LifeCycleEnventsDispatcher {
	
	private static LifeCycleEnventsDispatcher instance = null;
	public static LifeCycleEnventsDispatcher getInstance(){
		if (instance == null){
			instance = new LifeCycleEnventsDispatcher();
		}
		return instance;
	}
	
	private ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();
	
	/**
	 * Null listeners and listeners already in the list are ignored, so each listener gets each
	 * event at most once per dispatch.
	 */
	public void addListener(LifeCycleListener li){
		if (li != null && !listeners.contains(li)){
			listeners.add(li);
		}
	}
	
	public void removeListener(LifeCycleListener li){
		if (li != null && listeners.contains(li)){
			listeners.remove(li);
		}
	}
	
	/**
	 * The dispatcher observes nothing itself; these events reach listeners only when the activity
	 * code calls these methods.
	 */
	public void onStart() {
		for (LifeCycleListener li : listeners){
			li.onStart();
		}
	}
	
	public void onResume() {
		for (LifeCycleListener li : listeners){
			li.onResume();
		}
	}
	
	public void onPause() {
		for (LifeCycleListener li : listeners){
			li.onPause();
		}
	}
	
	public void onStop() {
		for (LifeCycleListener li : listeners){
			li.onStop();
		}
	}
	
	public void onDestroy() {
		for (LifeCycleListener li : listeners){
			li.onDestroy();
		}
	}
}
