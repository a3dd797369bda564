/*
 * Shows one medium-rectangle Google ad in a white layout, inside a support-library fragment that
 * also listens for network messages. The ad unit id comes in through the constructor. It is
 * written to the saved-state bundle and read back when the view is rebuilt, so the same ad unit is
 * used after the activity restarts. The loading spinner stays visible until the message "incoming
 * stop" arrives.
 */
package com.telvetix.fiscaleweb;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import it.dormeria.android.comunications.MgNetListener;

public class ADFragmentFotoPage extends Fragment implements MgNetListener{
	private ProgressBar pb;
	private String adUid;
	private AdView adView;
	
	/**
	 * A no-argument constructor lets the framework recreate the fragment; the id then comes from
	 * the saved bundle.
	 */
	public ADFragmentFotoPage(){}
	
	public ADFragmentFotoPage(String adUId){
		this.adUid=adUId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainLayout = null;
		if (container==null) return null; // no parent container, nothing to show
		// A restored bundle replaces the constructor value, because an instance recreated through
		// the empty constructor has no id of its own.
		if (savedInstanceState!=null) this.adUid=savedInstanceState.getString("adUid");
		
		container.setContentDescription("ADV");
		
		//load layout
		mainLayout = inflater.inflate(R.layout.advlayout_photo, container,false);
		mainLayout.setBackgroundColor(Color.WHITE);
		
		//gestione adView google Ad
		LinearLayout adbL= (LinearLayout) mainLayout.findViewById(R.id.adv);
		// The ad view is created in code and put into the layout's adv container, sized as an IAB
		// medium rectangle.
		adView = new AdView(getActivity(), AdSize.IAB_MRECT, this.adUid);
		adbL.addView(adView);
		pb = (ProgressBar) mainLayout.findViewById(R.id.progressloading);
		AdRequest adr = new AdRequest();
		// The load starts with a default request that has no extra settings.
		adView.loadAd(adr);
		
		return mainLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		outState.putString("adUid", this.adUid);
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
	@Override
	public void sentMessage(String m) {
		// The null check covers a message that arrives before onCreateView has looked up the
		// spinner.
		if (m.equals("incoming stop") && pb != null) pb.setVisibility(View.GONE);
	}
}
