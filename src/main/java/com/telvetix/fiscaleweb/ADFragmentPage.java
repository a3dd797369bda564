/*
 * Shows a medium-rectangle Google ad and a title text in a white layout, as a fragment page. Both
 * the ad unit id and the title are saved to the instance bundle and restored when the view is
 * rebuilt. On restore, the fragment also sends an empty message to its host activity, which it
 * casts to MgNetListener, so the host must implement that interface. The loading spinner is hidden
 * only when the message "incoming stop" arrives.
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
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import it.dormeria.android.comunications.MgNetListener;

public class ADFragmentPage extends Fragment implements MgNetListener{
	private ProgressBar pb;
	/**
	 * title starts as an empty string, so the text view shows nothing when no title is given.
	 */
	private String adUid,title="";
	private AdView adView;
	
	public ADFragmentPage(){}
	
	public ADFragmentPage(String adUId,String title){
		this.adUid=adUId;this.title=title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainLayout = null;
		if (container==null) return null; // no parent container, nothing to show
		//gestione dei bundle con salvataggio informazioni
		if (savedInstanceState!=null){
			// Values restored here replace whatever the constructor set, because a recreated
			// instance comes through the empty constructor.
			this.adUid=savedInstanceState.getString("adUid");
			this.title=savedInstanceState.getString("title");
			((MgNetListener)getActivity()).sentMessage("");
		}
		container.setContentDescription("ADV");
		
		//load layout
		mainLayout = inflater.inflate(R.layout.advlayout, container,false);
		mainLayout.setBackgroundColor(Color.WHITE);
		
		//gestione adView google Ad
		LinearLayout adbL= (LinearLayout) mainLayout.findViewById(R.id.adv);
		adView = new AdView(getActivity(), AdSize.IAB_MRECT, this.adUid);
		adbL.addView(adView);
		pb = (ProgressBar) mainLayout.findViewById(R.id.progressloading);
		AdRequest adr = new AdRequest();
		adView.loadAd(adr);
		TextView tv = (TextView) mainLayout.findViewById(R.id.adv_next_title);
		// The title text is set only after the ad load has been started.
		tv.setText(this.title);
		
		return mainLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		//salvataggio informazioni da preservare al riavvio activity
		outState.putString("adUid", this.adUid);
		// These keys must match the ones read back in onCreateView.
		outState.putString("title", this.title);
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
	@Override
	public void sentMessage(String m) {
		// Any other message is ignored, and pb is only set once onCreateView has run.
		if (m.equals("incoming stop")) pb.setVisibility(View.GONE);
	}
}
