/*
 * Shows one page of an article. Page 1 uses a header layout with the pretitle and title, and an
 * optional photo that opens the FotoPager gallery when tapped. Later pages show a page indicator
 * that fades out when the page gains focus. Every page loads the article HTML into a WebView
 * styled by a stylesheet in the assets. Constructor values are written to the Bundle in
 * onSaveInstanceState and read back in onCreateView; a restored page gets a new DrawableManager
 * and tells the host activity, through MgNetListener, to stop its progress indicator.
 */
package com.telvetix.fiscaleweb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import it.dormeria.android.comunications.MgNetListener;
import it.dormeria.android.views.DrawableManager;

/**
 * Fragment per la visualizzazione del singolo articolo.
 *
 */
public class Single extends Fragment {
	private String article; //corpo dell'articolo
	String pageIndicator; //pagine completo
	private String title; //titolo
	private String pretitle; //sottotitolo
	
	
	
	private String photo; //foto
	
	private String permalink;
	
	private boolean havePhoto; //voglio mostrare la foto?
	/**
	 * A value of 1 selects the header layout; any other value selects the layout with the page
	 * indicator.
	 */
	private int page;
	private String pkg;
	
	WebView tv;
	TextView tv2; //textview del pageIndicator
	
	
	private String photoGallery;
	private String ADuid; //adMobUID
	
	DrawableManager draw; //libreria di gestione caching delle foto

	ViewFlipper flippy;
	
	DisplayMetrics metrics;

	Intent intentView;
	
	/**
	 * Used by the framework on restore; every field is then filled from the Bundle in
	 * onCreateView.
	 */
	public Single() {

	}

	public Single(String article,String title,String pretitle,String sottotitolo,boolean havePhoto,String photo,int page, String pageIndicator,DrawableManager draw,String permalink, String photoGallery,String ADuid) {
		this.article=article;
		this.pageIndicator = pageIndicator;
		this.title=title;
		this.pretitle=pretitle;
		this.photo=photo;
		this.havePhoto=havePhoto;
		this.page= page;
		this.draw=draw;
		this.permalink=permalink;
		this.photoGallery=photoGallery;
		this.ADuid=ADuid;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        if (container == null) {
            // Currently in a layout without a container, so no reason to create our view.
            return null;
        }
        
        
        LinearLayout l=null;
        	
        	
        // On restore the host activity must implement MgNetListener, or the cast below fails.
        if (savedInstanceState != null) {
        	pageIndicator = savedInstanceState.getString("pageIndicator");
        	this.article=savedInstanceState.getString("article");
        	this.title=savedInstanceState.getString("title");
        	this.pretitle=savedInstanceState.getString("pretitle");
        	this.photo=savedInstanceState.getString("photo");
        	this.page=savedInstanceState.getInt("page");
        	this.permalink=savedInstanceState.getString("permalink");
        	this.photoGallery=savedInstanceState.getString("photoGallery");
        	this.ADuid=savedInstanceState.getString("ADuid");
        	
        	this.havePhoto=savedInstanceState.getBoolean("havePhoto");
        	
        	draw=new DrawableManager();
        	
        	((MgNetListener) this.getActivity()).sentMessage("stop_progress");
        
        }
        	
        	// A new Intent is built each time the view is created, and the photo click listener
        	// fills it.
        	intentView = new Intent(this.getActivity().getApplicationContext(),FotoPager.class);
        	
        	//per l'intent View
        	pkg=this.getClass().getPackage().getName();
        	
        	metrics = new DisplayMetrics();
    		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	
        	// Every page sets the shared container's content description, so the page created last
        	// sets the value that stays.
        	container.setContentDescription(permalink);
        	
        	if (page==1) {
            	
            	// The && stops early, so photo is compared with "" only when havePhoto is true.
            	if (havePhoto && !photo.equals("")) { //apro un layout con foto in alto
            		//apro layout con foto e immagine in alto
            		l = (LinearLayout) inflater.inflate(R.layout.single_article_page_first_photo, container, false);
            		//setto la foto
            		ImageView iv=(ImageView) l.findViewById(R.id.single_article_image);
            		ViewGroup.LayoutParams vp=iv.getLayoutParams();
            		
            		//setto la larghezza dello schermo
            		vp.width=metrics.widthPixels;
            		//cambio altezza foto proporzionale alla larghezza
            		vp.height= Math.round((metrics.widthPixels*3)/4.5f);
            		
            		//Controllo se l'altezza è sforata
            		if(vp.height> metrics.heightPixels/2) {
            			// For a 1280-pixel screen, 720 is over 1280 / 2 = 640, so the height
            			// becomes round(1280 / 2.2) = 582, which is below the half that was
            			// tested.
            			vp.height=Math.round(metrics.heightPixels/2.2f); //default max height dell'immagine-->senno spacca tutto
            		}
            		
            		iv.setLayoutParams(vp);
            		
            		// The request uses the final layout size, for example "&w=1080&h=582".
            		draw.fetchDrawableOnThread(this.photo+"&w="+vp.width+"&h="+vp.height,iv);
            		
            		
            		ImageButton ib=(ImageButton)l.findViewById(R.id.link_photogalery);
            		// INVISIBLE hides the gallery button but keeps its space, and the photo frame
            		// gets no click listener.
            		if (this.photoGallery.equals("")) { 
            			ib.setVisibility(ImageButton.INVISIBLE);
            		}
            		else { //rendo cliccabile il riquadro della foto
            			Log.v("photogallery",this.photoGallery);
                 		FrameLayout fl = (FrameLayout)l.findViewById(R.id.frame_row);
                 		fl.setOnClickListener(new View.OnClickListener() {

	                    		@Override
	                            public void onClick(View arg0) {
	                    			// The gallery string is passed on as it is; FotoPager splits
	                    			// it on ';' into pages.
	                    			intentView.putExtra(pkg+"adMobUID", ADuid);
	                    			intentView.putExtra(pkg+"photoGallery", photoGallery);
	                				startActivity(intentView);
	                    		}
	                    });
            		}
            		
            	} else { //apro layout senza foto
            		l = (LinearLayout) inflater.inflate(R.layout.single_article_page_first, container, false);	
            	}
            	
            	TextView tvpretitle=(TextView)l.findViewById(R.id.single_article_pretitle);   	
            	TextView tvtitle=(TextView)l.findViewById(R.id.single_article_title);
            	
            	
            	tvpretitle.setText(pretitle);
            	tvtitle.setText(title);
        		
            	
            	
            	
        	} else { //è una pagina successiva
	            //costruisco la pagina da visualizzare
	        	l = (LinearLayout) inflater.inflate(R.layout.single_article_page, container, false);
	        	
	        	tv2 = (TextView)l.findViewById(R.id.single_article_page);
	        	
	        	
	        	
	        	tv2.setText(this.pageIndicator);
	        	
	            l.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	
	                @Override
	                public void onFocusChange(View v, boolean hasFocus) {
	            	    // The indicator is made visible and a 1.5-second fade from opaque to clear
	            	    // starts; clearAnimation drops any fade still running from an earlier
	            	    // focus, and the view is set to GONE right after the fade begins.
	            	    if (hasFocus) {
	            	    	tv2.setVisibility(View.VISIBLE);
	            	    	
			            	Animation fadeOut = new AlphaAnimation(1 ,0 );	
			            	fadeOut.setDuration(1500);	            	
			            	
			            	tv2.clearAnimation();
			            	tv2.startAnimation(fadeOut);
			            	tv2.setVisibility(TextView.GONE);
	            	    }
	            		
	                }
	            });
            
        	}

        	l.setBackgroundColor(Color.WHITE);
        	
        	tv=(WebView)l.findViewById(R.id.single_article_text);
        	tv.getSettings().setSupportZoom(false); 
        	// JavaScript is on and zoom is off for the article body.
        	tv.getSettings().setJavaScriptEnabled(true);
	        
	        // With the assets base URL, the relative link to textView.css resolves to the app's
	        // assets folder; the article HTML goes into the body exactly as stored.
	        tv.loadDataWithBaseURL("file:///android_asset/",
	       		 "<html><head>"
	               + "<link rel=\"stylesheet\" type=\"text/css\" href=\"textView.css\" />"
	               + "</head><body>"
	               + this.article 
	               + "</body></html>", "text/html", "UTF8", null);
	        // These three calls clear every WebView background so that the layout's white shows
	        // through.
	        tv.setBackgroundColor(Color.TRANSPARENT);
	        tv.setBackgroundDrawable(null);
	        tv.setBackgroundResource(0);

        return l;
    }
    
    @Override
    public void onDestroyView() {
    	Log.v("SINGLE","VIEW DESTROYED");
    	super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
    	Log.v("SINGLE","ONDESTROY");
    	super.onDestroy();
    }
    
	/**
	 * Keys here must match those read in onCreateView; draw is not saved, which is why a restored
	 * page builds a new manager.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v("SINGLE",this.permalink );
		outState.putString("pageIndicator", pageIndicator);
		outState.putString("article", article);
		outState.putString("title", title);
		outState.putString("pretitle", pretitle);
		outState.putString("photo", photo);
		outState.putInt("page", page);
		outState.putString("permalink", permalink);
		outState.putString("photoGallery", this.photoGallery);
		outState.putString("ADuid", ADuid);
		outState.putBoolean("havePhoto",this.havePhoto);
		
    	super.onSaveInstanceState(outState);
    	setUserVisibleHint(true);
    }
}
