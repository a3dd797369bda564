/*
 * Shows one article as a card in the home carousel. The card is a left or right layout with its
 * photo and a text panel, each half the carousel's width, and tapping it opens SingleActivity. An
 * instance built with an Article copies the article's fields and clears reCreation. The framework
 * restores a card through the empty constructor, which leaves reCreation true, so onCreateView
 * reads the fields back from the Bundle that onSaveInstanceState filled. The photo is fetched only
 * after the container has been laid out, because its size comes from the container.
 */
package com.telvetix.fiscaleweb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.dormeria.android.parser.Article;
import it.dormeria.android.views.DrawableManager;

public class Featured extends Fragment {
	int width;
	Intent intentView;
	TextView tv_titolo; 
	TextView tv_descrizione;
	TextView tv_category;
	TextView tv_extra;
	DrawableManager draw;
	/**
	 * Stays true only for instances made by the empty constructor; the article constructor sets it
	 * to false, and onCreateView restores from a Bundle only while it is true.
	 */
	Boolean reCreation=true;
	/**
	 * Computed at field initialisation from this class's package and used as the prefix of every
	 * Intent extra key.
	 */
	String pkg=getClass().getPackage().getName();
	
	//stringhe
	String background;
	private String photo;
	private String titolo;
	private String categoria;
	private String autore;
	private String color;
	private String creato;
	private String descrizione;
	private int postid;
	
	String adMobUID;
	String analyticsUid;
	boolean tablet; 
	boolean righty; //se true usare un layout con la foto a destra,
	boolean featured; //se TRUE la categoria non viene scritta perche nulla
	
	//costruttore vuoto solo per fragments
	public Featured() {
		draw=new DrawableManager();
	}
	
	
	/**
	 * Callers must pass a non-null category, because it is upper-cased here and stored that way,
	 * so it is also saved upper-cased.
	 */
	public Featured (Article article,DrawableManager pdraw,String adMobUID,String analyticsUid,boolean tablet,boolean righty,boolean featured) {
		draw=pdraw;
		this.adMobUID=adMobUID;
		this.analyticsUid=analyticsUid;
		this.tablet=tablet;
		this.righty=righty;
		this.featured=featured;
		
		this.background=article.getBackground();
		this.photo = article.getPhoto();
		this.titolo = article.getTitolo();
		this.categoria = article.getCategoria().toUpperCase();
		this.autore=article.getAutore();
		this.color = article.getColor();
		this.creato = article.getCreato();
		this.descrizione = article.getDescrizione();
		this.postid = article.getPostid();
		
		reCreation=false;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
       
    	if (container == null) {
            // Currently in a layout without a container, so no reason to create our view.
            return null;
        }
    	// Both checks are needed: a card built from an Article ignores any Bundle and keeps its
    	// constructor values, even when the framework passes one in.
    	if (savedInstanceState != null && reCreation) {
    		this.adMobUID=savedInstanceState.getString("adMobUID");
    		this.analyticsUid=savedInstanceState.getString("analyticsUid");
    		// photos come through the cache of the home screen's DrawableManager
    		this.draw=((CategoryTab) getActivity()).draw;
    		
    		this.background = savedInstanceState.getString("background");
    		this.photo = savedInstanceState.getString("photo");
    		this.titolo = savedInstanceState.getString("titolo");
    		this.categoria = savedInstanceState.getString("categoria");
    		this.autore = savedInstanceState.getString("autore");
    		this.color = savedInstanceState.getString("color");
    		this.creato=savedInstanceState.getString("creato");
    		this.descrizione=savedInstanceState.getString("descrizione");
    		this.postid = savedInstanceState.getInt("postid");
    		this.tablet=savedInstanceState.getBoolean("tablet");
    		this.righty=savedInstanceState.getBoolean("righty");
    		this.featured= savedInstanceState.getBoolean("featured");
    	}
    	LinearLayout v=null;
    	
    	if (righty) {
    		v = (LinearLayout) inflater.inflate(R.layout.homepage_righty, container, false);
    	}
    	else {
    		v = (LinearLayout) inflater.inflate(R.layout.homepage_lefty, container, false);
    	}
    	final ImageView featuredImageView =(ImageView) v.findViewById(R.id.image_big_article);
    	final LinearLayout post = (LinearLayout) v.findViewById(R.id.post_text);
    	// background must be a string that Color.parseColor accepts, such as "#RRGGBB" or a named
    	// colour; the same holds for color at the title and description.
    	v.setBackgroundColor(Color.parseColor(background));
    	// The panels and the photo take their sizes from the carousel, which a card that comes back
    	// on a recreate meets before it is laid out: they are set once it is.
    	container.post(new Runnable() {
    		public void run() {
    			width=container.getWidth();
    			ViewGroup.LayoutParams vp=featuredImageView.getLayoutParams();
    			// The division is integer division, so Math.round receives an int that is already
    			// truncated: a width of 721 gives 360.
    			vp.width= Math.round(container.getWidth()/2);
    			featuredImageView.setLayoutParams(vp);
    			
    			ViewGroup.LayoutParams pp=post.getLayoutParams();
    			pp.width=Math.round(container.getWidth()/2);
    			
    			post.setLayoutParams(pp);
    			
    			// The size is appended to the photo address as extra query parameters: a 720x400
    			// container gives photo + "&w=360&h=400".
    			String photoUrl=photo+"&w="+Math.round(container.getWidth()/2)+"&h="+Math.round(container.getHeight());
    			draw.fetchDrawableOnThread(photoUrl,featuredImageView);
    		}
    	});
    	// On a featured card the category view is left as the layout inflated it.
    	if (!featured) {
    		tv_category=(TextView) v.findViewById(R.id.category);
    		tv_category.setText(this.categoria);
    		tv_category.setTextColor(Color.BLACK);
    	}
    	
    	
    	tv_titolo=(TextView) v.findViewById(R.id.title);
    	tv_titolo.setText(this.titolo);
    	tv_titolo.setTextColor(Color.parseColor(this.color));
    	
    	// The description text is filled only on tablets; otherwise the description view is not
    	// touched.
    	if (tablet) {
    		Log.v("TABLET","TABLET");
    		tv_descrizione=(TextView) v.findViewById(R.id.description);
    		tv_descrizione.setText(this.descrizione);
    		tv_descrizione.setTextColor(Color.parseColor(this.color));
    	}
    	
    	
    	tv_extra=(TextView) v.findViewById(R.id.extra);
    	// The byline is "di ", the author, a comma and the creation string, in that order.
    	tv_extra.setText("di "+this.autore+", "+this.creato);
    	
		//CONTENUTO CLICCABILE
	    intentView = new Intent(this.getActivity().getApplicationContext(),SingleActivity.class);
    	v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The same Intent is reused on every tap, and putExtra replaces the value under
				// each key, so repeated taps do not pile up extras.
				intentView.putExtra(pkg+"articleID", postid);
				intentView.putExtra(pkg+"adMobUID", adMobUID);
				intentView.putExtra(pkg+"analyticsUid", analyticsUid);
				
				Log.v("Featured Click listener id",Integer.toString(postid));
				startActivityForResult(intentView,0);
			}
        });

        return v;
    }
    
    /**
     * Each key written here must match the key read back in onCreateView; draw is not saved, so a
     * restored card takes it from CategoryTab.
     */
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	outState.putString("adMobUID", adMobUID);
    	outState.putString("analyticsUid", analyticsUid);
    	outState.putString("background", background);
    	outState.putString("photo", photo);
    	outState.putString("titolo", titolo);
    	outState.putString("categoria", categoria);
    	outState.putString("autore", autore);
    	outState.putString("color", color);
    	outState.putString("creato", creato);
    	outState.putString("descrizione", descrizione);
    	outState.putInt("postid", postid);  
    	
    	outState.putBoolean("tablet", tablet);
    	outState.putBoolean("righty", righty); 
    	outState.putBoolean("featured", featured); 
    
    	super.onSaveInstanceState(outState);
    	setUserVisibleHint(true);
    }
    
    
}
