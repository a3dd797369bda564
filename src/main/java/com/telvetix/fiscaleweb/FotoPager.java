/*
 * Runs the photo slideshow. It reads a semicolon-separated list of photo addresses from the
 * launching Intent and builds one FotoFragment per address. All the pages share a single
 * DrawableManager and are handed to MgNetFragmentPageAdapter, which backs the ViewPager named
 * gallery.
 */
package com.telvetix.fiscaleweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import it.dormeria.android.views.DrawableManager;
import it.dormeria.android.views.MgNetFragmentPageAdapter;

import java.util.List;
import java.util.Vector;

/**
 * Activity per lo slideshow di immagini
 *
 */
public class FotoPager extends FragmentActivity {

	DisplayMetrics metrics;
	ViewPager fotoPager;
	PagerAdapter fotoAdapter;
	List<Fragment> fotoFragments;
	
    String pkg;
	Context myContext;
	Intent i;
	String[] myImageIds; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery );
		myContext=this;
		
		
		// One manager is created here and passed to every page, so all the pages share that single
		// instance.
		DrawableManager draw= new DrawableManager();
		
		i=this.getIntent();
		pkg=this.getPackageName();
		
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
	    final int width=metrics.widthPixels;
	    final int height=metrics.heightPixels;
		// The extra must be present, or split is called on null. String.split drops trailing empty
		// strings, so "a;b;c" gives three pages and "a;b;" gives two.
		myImageIds=i.getStringExtra(pkg+"photoGallery").split(";");
		fotoFragments =  new Vector<Fragment>();
		
		 for (int j=0;j<myImageIds.length;j++) {
               
            fotoFragments.add(new FotoFragment(myImageIds[j],draw,width,height));
		 }
		 // The adapter is given the list of fragments, in the same order as the addresses in the
		 // extra.
		 this.fotoAdapter=new MgNetFragmentPageAdapter(super.getSupportFragmentManager(),fotoFragments);
    	
    	//creo un nuovo gestore di ViewPager 
		this.fotoPager=(ViewPager) super.findViewById(R.id.gallery);
			
		//associa slideshow loop/adapter
		this.fotoPager.setAdapter(this.fotoAdapter);
		
	}
	
	
	
}
