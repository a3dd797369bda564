/*
 * Stand-in for the AdMob SDK's banner view (com.google.ads), which can't be had here: a plain grey
 * box of the ad's size that shows where the ad goes. It fetches no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		float density = activity.getResources().getDisplayMetrics().density;
		int width = adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(adSize.width * density);
		setLayoutParams(new ViewGroup.LayoutParams(width, Math.round(adSize.height * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void loadAd(AdRequest request) {
		setText("Pubblicità " + adUnitId);
	}
}
