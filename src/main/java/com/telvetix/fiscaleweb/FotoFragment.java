/*
 * Shows one full-screen photo page of the gallery. onCreateView inflates the page and keeps its
 * ImageView. onResume then asks the DrawableManager to fetch photoUrl into it, sized to the
 * display, so the photo is fetched again on every resume. The address is saved in the Bundle and
 * read back on restore.
 */
package com.telvetix.fiscaleweb;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.dormeria.android.views.DrawableManager;

public class FotoFragment  extends Fragment {
	Context c;
	DisplayMetrics metrics;
	ImageView i;
	String photoUrl;
	DrawableManager draw;
	int width;
	int height;
	
	// empty constructor for the framework, which makes the fragment anew from its saved state
	public FotoFragment() {
		draw = new DrawableManager();
	}
	
	public FotoFragment (String photoUrl,DrawableManager pdraw,int width, int height) {
		this.photoUrl=photoUrl;
		draw = pdraw;
		this.width=width;
		this.height=height;
		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	
		if (container == null) {
            // Currently in a layout without a container, so no reason to create our view.
            return null;
        }
	    // A saved address takes the place of the one given to the constructor.
	    if (savedInstanceState != null) photoUrl = savedInstanceState.getString("photoUrl");
	    c=container.getContext();
	    LinearLayout item=null;
	    item = (LinearLayout) inflater.inflate(R.layout.fotopager, container, false);
	    i = (ImageView)item.findViewById(R.id.foto);
		
		// A retained instance is kept across an activity recreate, so the DrawableManager passed
		// to the constructor stays in use instead of the one the empty constructor builds.
		setRetainInstance(true);
		return item;
		
    }
	
	@Override
	public void onResume() {
		metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// This runs after onCreateView has set i; on a 1080x1920 display the address becomes
		// photoUrl + "&w=1080&h=1920".
		draw.fetchDrawableOnThread(this.photoUrl+"&w="+metrics.widthPixels+"&h="+metrics.heightPixels,i);
		
		super.onResume();
		
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("photoUrl", photoUrl);
		super.onSaveInstanceState(outState);
	}
	
	
	
		
}
