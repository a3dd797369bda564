/*
 * A fragment that holds the DrawableManager, tablet flag, package name and ad and analytics ids it
 * is given. It returns no view from onCreateView, so it puts nothing on screen.
 */
package com.telvetix.fiscaleweb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import it.dormeria.android.parser.Article;
import it.dormeria.android.views.DrawableManager;

import java.util.ArrayList;

public class Other extends Fragment {

	DrawableManager draw;
	LinearLayout containerlayout;
	Intent intentView; 
	String pkg;
	int width;
	boolean tablet;
	String adMobUID;
	String analyticsUid;
	
	public Other (ArrayList<Article> articles,DrawableManager pdraw,boolean tablet,String adMobUID,String analyticsUid) {
		this.draw = pdraw;
		// The package name is built the same way as in Featured, as a prefix for extra keys.
		this.pkg=this.getClass().getPackage().getName();
		this.tablet=tablet;
		this.adMobUID=adMobUID;
		this.analyticsUid=analyticsUid;
	}
	
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		 // Returning null tells the framework this fragment has no view of its own.
		 return null;
	  }

	
    

}
