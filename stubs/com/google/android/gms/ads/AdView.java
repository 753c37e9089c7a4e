// Stand-in for AdMob's banner AdView: a plain view that keeps its ad unit id; nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;

	public AdView(Context context){
		super(context);
	}

	public void setAdSize(AdSize adSize){
	}

	public void setAdUnitId(String adUnitId){
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId(){
		return adUnitId;
	}

	public void loadAd(AdRequest request){
	}
}
