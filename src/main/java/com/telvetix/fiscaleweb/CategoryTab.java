/*
 * Shows a home screen of article carousels that first checks for a network, then downloads a menu
 * feed and later one category or search feed at a time, each on a ParserThread. The thread reports
 * back through a Handler on the main thread: MenuHandler builds the tab strip, ad banner and
 * analytics session and then asks for the home category; CategoryHandler hands the articles to
 * setPageAdapterArticle. Articles of type "featured" fill one pager and the rest are dealt in turn
 * across three more. After the first result a repeating timer moves one pager per tick, and
 * dragging any pager restarts that timer. The tabs, the handlers and the click code share
 * currentCat, cat, the four fragment lists and progressDialog.
 */
package com.telvetix.fiscaleweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import it.dormeria.android.parser.Article;
import it.dormeria.android.parser.ArticleParser;
import it.dormeria.android.parser.ParserThread;
import it.dormeria.android.views.CarouselPageAdapter;
import it.dormeria.android.views.CarouselViewPager;
import it.dormeria.android.views.DrawableManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Serves as the click listener for every tab view and as the page-change listener for all four
 * pagers, so the tabs and carousels report their events to this one class.
 */
public class CategoryTab extends FragmentActivity  implements View.OnClickListener, ViewPager.OnPageChangeListener {		
	/**
	 * Reassigned on each menu, category or search fetch, so it refers only to the most recent
	 * thread.
	 */
	ParserThread parserThread;		
	
	/**
	 * Also serves as a view id: tab frames use the index itself, their titles index+100 and their
	 * arrows index+1000.
	 */
	int currentCat;	//the current selected category index, 0 is home		
	/**
	 * Stays true until the first category result has created the adapters and bound the pagers;
	 * later results only refill the lists and notify.
	 */
	boolean firstRun; //if this is the first activity run		
	DisplayMetrics metrics;
	private com.google.ads.AdView adView;
	
	GoogleAnalyticsTracker tracker;
	
	
		
	
	private boolean menuOk;		
	/**
	 * Entries from the menu feed. Entry 0 is home and also supplies the AdMob id, the analytics id
	 * and the home image; entries from 1 are categories.
	 */
	ArrayList<Article> cat;	
	String catName;	
	
	Intent intent;
	/**
	 * Set by onCreateDialog for PROGRESS_DIALOG and cancelled by both handlers after a successful
	 * parse.
	 */
	ProgressDialog progressDialog;	
    CarouselPageAdapter featuredPagerAdapter;
	CarouselViewPager featuredPager;
	
	//adapters and pager for other articles
	List<Fragment> otherFragments1;
	/**
	 * These three lists take the non-featured articles in turn; setPageAdapterArticle empties and
	 * refills the same list objects that were given to the adapters.
	 */
	List<Fragment> otherFragments2;
	List<Fragment> otherFragments3;
	CarouselPageAdapter otherPagerAdapter1;
	CarouselPageAdapter otherPagerAdapter2;
	CarouselPageAdapter otherPagerAdapter3;
	CarouselViewPager otherPager1;
	CarouselViewPager otherPager2;
	CarouselViewPager otherPager3;
	
	List<Fragment> featuredFragments;
	
	//the uid to call the admob ad, uniquely identify the app
	String adMobUID;
    String analyticsUid;
	String pkg;
	
	
	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog.
	 */
	static final int NO_CONNECTION = 0;
    static final int ERROR_CONNECTION = 1;
    static final int PROGRESS_DIALOG = 2;
    static final int SEARCH_DIALOG = 3;
    static final int HELP_DIALOG = 4;
   

 
    
   
   
        
    Activity thisActivity = this;
    DrawableManager draw;
    
    /**
     * Daemon timer that drives the carousel animation; it is replaced each time a drag restarts
     * it.
     */
    Timer timer;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		draw = new DrawableManager();
		 metrics = new DisplayMetrics();
		// Screen width in pixels sets the size of every tab and of the home image request.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// first of all check if there is the network available
		ConnectivityManager conMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		
		// Everything below, including the tracker and the fragment lists, is set up only when the
		// active network is connected; otherwise the only result is the NO_CONNECTION dialog.
		if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
		{ 
			//the user can go on if he has the network		

			ArticleParser p = new ArticleParser();		    	
			String xmlUrl = getString(R.string.basepath)+getString(R.string.parsemenu);		    	
		    p.setXmlUrl(xmlUrl);		    
		    // The handler is built here on the main thread, so its handleMessage runs there even
		    // though the parsing happens on parserThread.
		    MenuHandler m = new MenuHandler(p);
		    
		    
		    menuOk = false;		
			firstRun = true;
			
			
			parserThread = new ParserThread(m, p);		
			parserThread.start();		
			// Stays up until MenuHandler cancels it on success; on failure the error dialog
			// appears instead.
			showDialog(PROGRESS_DIALOG);	
			tracker = GoogleAnalyticsTracker.getInstance();
			
			this.featuredFragments = new Vector<Fragment>();		
			this.otherFragments1 = new Vector<Fragment>();	
			this.otherFragments2 = new Vector<Fragment>();
			this.otherFragments3 = new Vector<Fragment>();
			
		}
		else{
			//if there is no network go to alert dialog
			showDialog(NO_CONNECTION);
		}		
		
	}
	
	protected void onResume(){
		super.onResume();
		if(menuOk){
			featuredPager.setCurrentItem(0);
			otherPager1.setCurrentItem(0);
			otherPager2.setCurrentItem(0);
			otherPager3.setCurrentItem(0);
			setPageCategory();
		}
		
	}

	public void setMenu(ArrayList<Article> c){
		cat = c;
		// Requires a non-empty menu, because entry 0 supplies the ad, analytics and home image
		// data.
		adMobUID = cat.get(0).getAdmob();
		this.adView = new com.google.ads.AdView(
		        this, AdSize.SMART_BANNER, adMobUID);
        LinearLayout layout = (LinearLayout)findViewById(R.id.admobhome);
        layout.addView(adView);
        adView.loadAd(new AdRequest());
		LinearLayout tabs = (LinearLayout)findViewById(R.id.menu_tabs);
		
		analyticsUid = cat.get(0).getAnalytics();
		tracker = GoogleAnalyticsTracker.getInstance();
		// The second argument to startNewSession is the tracker's dispatch period.
		tracker.startNewSession(analyticsUid, 20, this);
		
		/*
		 * 
		 * 
		 * LOGIC FOR BUILD MENU
		 * first of all the home image, then one tab with title and selection arrow for each category
		 * 
		 */
		for(int i=0; i<cat.size();i++){
			
			if(i==0){
				
				ImageView iv = new ImageView(this);
				// Each tab is a quarter of the screen wide and an eighth high; on a 480 px screen
				// that is 120x60, and the image URL gets "&w=120&h=60".
				iv.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels/4,metrics.widthPixels/8));
				draw.fetchDrawableOnThread(cat.get(0).getPhoto()+"&w="+metrics.widthPixels/4+"&h="+metrics.widthPixels/8, iv);
				
				tabs.addView(iv);
				iv.setId(i);
				iv.setOnClickListener(this);
				
			}
			else
			{
				
				FrameLayout fl = new FrameLayout(this);
				fl.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels/4,metrics.widthPixels/8));
				
				
				
				TextView tv = new TextView(this);
				tv.setText(cat.get(i).getTitolo());
				tv.setBackgroundColor(Color.parseColor(cat.get(i).getBackground()));
				tv.setTextColor(Color.parseColor(cat.get(i).getColor()));
				tv.setGravity(Gravity.CENTER);
				// onClick finds the title and arrow by these offsets; for category 3 the frame id
				// is 3, the title 103 and the arrow 1003.
				tv.setId(i+100);
				
				ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(metrics.widthPixels/4,metrics.widthPixels/8);
				
				fl.addView(tv, tvParams);
				
				
				ImageView selected = new ImageView(this);
				// The arrow is 1/24 by 1/30 of the width, 20x16 on a 480 px screen, and sits at
				// the bottom centre of the tab. It starts hidden until its tab is chosen.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(metrics.widthPixels/24,metrics.widthPixels/30);
				lp.setMargins(0, 0, 0, 0);
				lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
				selected.setLayoutParams(lp);
				selected.setImageResource(R.drawable.arrow);
				selected.setVisibility(View.GONE);
				selected.setId(i+1000);
				
				fl.addView(selected);
				
				fl.setId(i);
				fl.setOnClickListener(this);
				tabs.addView(fl);
				
				
				
			}
			
		}
		
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		
	}

	
	
		
	//if you enter in this the current cat is correct
	public void setPageCategory(){
		
		ArticleParser newArticleParser = new ArticleParser();
    	
    	String xmlUrl = getString(R.string.basepath)+getString(R.string.parse_category);
    	
    	// Home (index 0) requests the bare category URL; any other tab adds its menu id as the c
    	// parameter.
    	if(currentCat!=0){
    		//if there is category string
    		xmlUrl += "&c="+cat.get(currentCat).getMenuid();
    		
    		
    	}
    	
    	Log.v("ArticleParser",xmlUrl);
    	
    	
    	newArticleParser.setXmlUrl(xmlUrl);
    	// CategoryHandler passes the parsed list to setPageAdapterArticle, which builds or
    	// refreshes the carousels.
    	Handler handler = new CategoryHandler(newArticleParser);
    	
    	parserThread = new ParserThread(handler,newArticleParser);
    	parserThread.start();
    	showDialog(PROGRESS_DIALOG);
	}
	
	//parse the results coming from a category and build the view
	public void setPageAdapterArticle(ArrayList<Article> a){
		//set the page adapter and notify for changes	
		if(a.get(0).isSearchOK()){
			
			ArrayList<Article> other = new ArrayList<Article>();
			
			//clean all
			for(int k=featuredFragments.size()-1; k>=0; k--){
				featuredFragments.remove(k);
			}
			
			for(int k=otherFragments1.size()-1; k>=0; k--){
				otherFragments1.remove(k);
			}
			
			for(int k=otherFragments2.size()-1; k>=0; k--){
				otherFragments2.remove(k);
			}
			
			for(int k=otherFragments3.size()-1; k>=0; k--){
				otherFragments3.remove(k);
			}
			
			//add all
			for (Article article : a) {
				// Featured articles keep their feed order in the top pager; every other type is
				// gathered for the three lower pagers.
				if(article.getTipo().equals("featured")){
					featuredFragments.add(new Featured(article, draw, adMobUID, analyticsUid, isTablet(), false, true));
					// Adapters exist only after the first run, so on that run the notify is left
					// to the block further down.
					if(!firstRun){
						featuredPagerAdapter.notifyDataSetChanged();
					}
				}else{
					other.add(article);
				}
			}
			
			int numberOfOther = other.size();
			for(int k=0;k<numberOfOther; k++ ){
				// Deals round robin by index: with 7 other articles, 0, 3 and 6 go to the first
				// list, 1 and 4 to the second, and 2 and 5 to the third.
				switch (k%3) {
				case 0:
					otherFragments1.add(new Featured(other.get(k), draw, adMobUID, analyticsUid, isTablet(), true, false));
					break;
				case 1:
					otherFragments2.add(new Featured(other.get(k), draw, adMobUID, analyticsUid, isTablet(), false, false));
					break;
				case 2:
					otherFragments3.add(new Featured(other.get(k), draw, adMobUID, analyticsUid, isTablet(), true, false));
					break;
				}
			}
	
			// The first result is also the point where the adapters are created and the pagers
			// bound, after the lists have been filled.
			if(firstRun){
				featuredPagerAdapter  = new CarouselPageAdapter(super.getSupportFragmentManager(), featuredFragments);	        
		        featuredPager = (CarouselViewPager)super.findViewById(R.id.featured);
		        featuredPager.setInfAdapter(featuredPagerAdapter);
		        featuredPager.setAdapter(featuredPagerAdapter);	     
		        featuredPager.setOnPageChangeListener(this);
		        
		        otherPagerAdapter1  = new CarouselPageAdapter(super.getSupportFragmentManager(), otherFragments1);	        
		        otherPager1 = (CarouselViewPager)super.findViewById(R.id.other1);
		        otherPager1.setInfAdapter(otherPagerAdapter1);
		        otherPager1.setAdapter(otherPagerAdapter1);
		        otherPager1.setOnPageChangeListener(this);
		        
		        otherPagerAdapter2  = new CarouselPageAdapter(super.getSupportFragmentManager(), otherFragments2);	        
		        otherPager2 = (CarouselViewPager)super.findViewById(R.id.other2);
		        otherPager2.setInfAdapter(otherPagerAdapter2);
		        otherPager2.setAdapter(otherPagerAdapter2);
		        otherPager2.setOnPageChangeListener(this);
		        
		        otherPagerAdapter3  = new CarouselPageAdapter(super.getSupportFragmentManager(), otherFragments3);	        
		        otherPager3 = (CarouselViewPager)super.findViewById(R.id.other3);
		        otherPager3.setInfAdapter(otherPagerAdapter3);
		        otherPager3.setAdapter(otherPagerAdapter3);
		        otherPager3.setOnPageChangeListener(this);
				
		        
		        featuredPagerAdapter.notifyDataSetChanged();
		        otherPagerAdapter1.notifyDataSetChanged();
		        otherPagerAdapter2.notifyDataSetChanged();
		        otherPagerAdapter3.notifyDataSetChanged();
        
		        
				animateHandler = new AnimateHandler();
				timer = new Timer(true);
				// First tick after 5 s, then one every 10 s. Because AnimateHandler moves one of
				// four pagers per tick, each pager moves every 40 s.
				timer.schedule(new AnimatePagerTimer(animateHandler), 5000, 10000);
				
				

				firstRun = false;
				
				//show first time dialog
				Resources res = getResources();
				// The flag is written false before the dialog is shown, so the help appears only
				// the first time results are shown after install.
				SharedPreferences settings = getSharedPreferences(res.getString(R.string.app_name_slug), MODE_PRIVATE);
				boolean firstTime = settings.getBoolean("firstTime", true);
				if(firstTime){
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstTime",false);
				    // Commit the edits!
				    editor.commit();
					showDialog(HELP_DIALOG);
				}
				
			}else{
				featuredPagerAdapter.notifyDataSetChanged();
				otherPagerAdapter1.notifyDataSetChanged();
		        otherPagerAdapter2.notifyDataSetChanged();
		        otherPagerAdapter3.notifyDataSetChanged();
				Log.v("PAGE ADAPTER", featuredPagerAdapter.getCount()+" dovrebbe essere 3");
			}
			
			
		}else{
			//if there are not results		
			Context context = getApplicationContext();
			CharSequence text = "La ricerca non ha prodotto risultati!";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			
		}
		
	}
	
	
	

	/**
     * SIze tool, return true if it's a tablet
     * 
     * 
     */
    private boolean isTablet() {
    	// Large and xlarge screens both count as tablets, and the result is passed to every Featured
    	// fragment.
    	boolean xlarge = ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE); 
    	boolean large = ((getResources().getConfiguration().screenLayout &
    	        Configuration.SCREENLAYOUT_SIZE_MASK) ==
    	        Configuration.SCREENLAYOUT_SIZE_LARGE);
    	
    	if(large){
    		Log.v("SCREEN SIZE", "LARGE");
    	}
    	
    	if(xlarge){
    		Log.v("SCREEN SIZE", "XLARGE");
    	}
    	
    	if(!large&&!xlarge){
    		Log.v("SCREEN SIZE", "NORMAL OR SMALL");
    	}
    	
    	// Both large and xlarge screens return true.
    	return (xlarge || large);
    }

	@Override
	protected Dialog onCreateDialog(int id) {
	    // Managed dialogs: the activity calls this only the first time showDialog is used for an
	    // id and then reuses that dialog, so progressDialog keeps pointing at the same instance.
	    Dialog dialog = null;
	    AlertDialog.Builder builder = null;
	    switch(id) {
        case NO_CONNECTION:
      	  
      	  builder = new AlertDialog.Builder(this);
            builder.setMessage("Non è stato possibile reperire le informazioni da internet, verificare se il dispositivo è collegato e riprovare ")
                   .setCancelable(false)
                   .setPositiveButton("RIPROVA", new DialogInterface.OnClickListener(){
       				public void onClick(DialogInterface dialog, int id){
       					
       					// Retry restarts the screen with its own intent, which runs the network
       					// check and the menu fetch again from onCreate.
       					Intent intent = getIntent();
       					finish();
       					startActivity(intent);
       					
       			}
            })
                   .setNeutralButton("ESCI", new DialogInterface.OnClickListener(){
       				public void onClick(DialogInterface dialog, int id){
       					
       					finish();
       					
       			}
            });
       	  
      	  
       	  AlertDialog alert = builder.create();
       	  return alert;
        case ERROR_CONNECTION:
        	builder = new AlertDialog.Builder(this);
        	builder.setMessage("Si è verificato un errore nel reperire le informazioni dai nostri server, potrebbe essere solo la rete congestionata oppure un problema tecnico")
        	.setCancelable(false)
        	.setPositiveButton("RIPROVA", new DialogInterface.OnClickListener(){
        		public void onClick(DialogInterface dialog, int id){
       					
       					Intent intent = getIntent();
       					finish();
       					startActivity(intent);
       					
        		}
        	})
        	.setNeutralButton("ESCI", new DialogInterface.OnClickListener(){
        		public void onClick(DialogInterface dialog, int id){
       					
       					finish();
       					
        		}
        	});
        	
        	
        	alert = builder.create();
        	return alert;
        case PROGRESS_DIALOG:
          
            // ProgressDialog.show both creates the dialog and displays it, and the result is
            // stored for the handlers to cancel.
            dialog = progressDialog = ProgressDialog.show(this, "", "Caricamento in corso...");
            return dialog; 
        case SEARCH_DIALOG:
        	LayoutInflater factory = LayoutInflater.from(this);
            // Inflated once with the dialog; the OK listener reads the text field from this same
            // view.
            final View searchView = factory.inflate(R.layout.alert_dialog_text_entry, null);
            return new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_text_entry)
                .setView(searchView)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        
                        /* User clicked OK so search for the entered text */
                    	EditText es = (EditText)searchView.findViewById(R.id.search_edit);
                
                    	// Searching does not change currentCat, so the tab highlight stays on the
                    	// last chosen category.
                    	doSearch(es.getText().toString());
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        /* User clicked cancel, nothing to do */
                    }
                })
                .create();
        case HELP_DIALOG:
        	AlertDialog.Builder help_builder = new AlertDialog.Builder(this);
        	help_builder.setMessage("Scorri il dito da destra verso sinistra o viceversa per vedere altri articoli")
        	.setCancelable(false)
        	.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
        		public void onClick(DialogInterface dialog, int id){
       					
       					
       					
        		}
        	});
        	
        	
        	return help_builder.create();
	    }  
	    // Any other id returns null.
	    return dialog;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		if(resultCode==RESULT_OK){
			// A returned "result" extra equal to "search" opens the same search dialog as the menu
			// item.
			String re = data.getExtras().getString("result");
			
			if(re.equals("search")){
				
				showDialog(SEARCH_DIALOG);
					
				
				
			}			
			
		}
		
	}
	
	protected void doSearch(String s){
		
		try{

			ArticleParser newArticleParser = new ArticleParser();
	    	
	    	String xmlUrl = getString(R.string.basepath)+getString(R.string.parse_category);
	    			
	    	// The query is URL-encoded as UTF-8, so "a b" becomes "a+b". If the encoding is
	    	// unsupported, the exception is logged and nothing is fetched.
	    	xmlUrl +="&searchq="+URLEncoder.encode(s, "UTF-8");
	    	
	    	Log.v("ArticleParser",xmlUrl);
	    	
	    	
	    	newArticleParser.setXmlUrl(xmlUrl);
	    	Handler handler = new CategoryHandler(newArticleParser);
	    	
	    	parserThread = new ParserThread(handler,newArticleParser);
	    	parserThread.start();
	    	showDialog(PROGRESS_DIALOG);
		}catch(UnsupportedEncodingException e){
			Log.v("ArticleParser",e.toString());
		}
    	
		
	}
	

	    
	/**
	 * Works out which tab was chosen from the clicked view's id, which is the tab's index in cat.
	 */
	public void onClick(View v) {
		
		//back to previous currentcat to change the image
		if(currentCat !=0){
			TextView tv = (TextView) findViewById(this.currentCat+100);
			ImageView iv = (ImageView) findViewById(this.currentCat+1000);
			tv.setTypeface(null, Typeface.NORMAL);
			iv.setVisibility(View.GONE);
		
		}
		
		//the new current cat, from zero if is home, to n
		if(v.getId()!=0){
			
			// For example, going from tab 2 to tab 5 sets title 102 back to normal, hides arrow
			// 1002, makes title 105 bold and shows arrow 1005.
			TextView tv = (TextView) findViewById(v.getId()+100);
			ImageView iv = (ImageView) findViewById(v.getId()+1000);
			tv.setTypeface(null, Typeface.BOLD);
			iv.setVisibility(View.VISIBLE);
		}
		currentCat = v.getId();
		
		//if home, cat is 0

		if(currentCat!=0){
			
			// Logs a page view named after the category title, or "/tab_menu_home" for the home
			// tab.
			tracker.trackPageView("/tab_menu_"+cat.get(currentCat).getTitolo());
			
		}else{
			
			tracker.trackPageView("/tab_menu_home");
		}
		
		
		// Each click reloads the feed even when the same tab is clicked again.
		setPageCategory();	
		
		
	}
	
	
	
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item){
	
		switch(item.getItemId()){
		case R.id.Search:
			// The Search menu item logs its own page view and then opens the same dialog used by
			// onActivityResult.
			tracker.trackPageView("/menu_Search");	
			showDialog(SEARCH_DIALOG);
			return true;
		default:
			return super.onOptionsItemSelected(item);
			
		}
			
			
	
		
	}
	
	protected void onDestroy(){
		super.onDestroy();
		// Null when onCreate found no network, since the tracker is only fetched on the connected
		// path.
		if(tracker!=null){
			tracker.stopSession();
			
		}
		// the carousels' timer, started with the first category result, ends with the screen
		if(timer!=null){
			timer.cancel();
		}
	}
	
	
	/**
	 * 
	 * HANDLER AREA
	 * 
	 *
	 */
	
	private class MenuHandler extends Handler
	{
		
		/**
		 * The parser given to the thread; once the success message arrives, its parsed data is
		 * read here.
		 */
		ArticleParser handlerParser;
		
		public MenuHandler(ArticleParser parser)
		{
			handlerParser = parser;
			Log.v("ArticleParser", "XML URL from articleParser"+handlerParser.getXmlUrl());
		}

		@Override
		public void handleMessage(Message msg)
		{
			Bundle b = msg.getData();
			
			// This message text signals a successful parse; any other text is treated as an error
			// and reported.
			if (b.getString("message")=="xml and data Parsed")
			{
				
				// setMenu has to come first, because it sets cat and the ad and analytics ids that
				// the category result later needs.
				setMenu(handlerParser.getParsedData());
				
				progressDialog.cancel();
				
				setPageCategory();
				
				
				
			} else{
				// Guarded and wrapped so that a tracker problem cannot stop the error dialog from
				// appearing.
				if(tracker!=null){
					try{
					tracker.trackEvent("ERROR", "Categorytab parse menu", b.getString("message"),0);
					}catch(Exception e){
						
					}
				}
				showDialog(ERROR_CONNECTION);
			}
			
		}
	}
	
	private class CategoryHandler extends Handler
	{
		
		ArticleParser handlerParser;
		
		public CategoryHandler(ArticleParser parser)
		{
			handlerParser = parser;
			Log.v("ArticleParser", "XML URL from articleParser"+handlerParser.getXmlUrl());
		}

		@Override
		public void handleMessage(Message msg)
		{
			Bundle b = msg.getData();
			
			if (b.getString("message")=="xml and data Parsed")
			{
				
				// The pagers are built or refreshed first, then the progress dialog is closed.
				setPageAdapterArticle(handlerParser.getParsedData());
				progressDialog.cancel();	
				
			} else{
								
				tracker.trackEvent("ERROR", "Categorytab parse category", b.getString("message"),0);
				showDialog(ERROR_CONNECTION);
			}
			
		}
	}
	
	/**
	 * 
	 * timed animation for the viewpager
	 *
	 *
	 */
	AnimateHandler animateHandler;
	AnimatePagerTimer animatePagerThread;
	
	/**
	 * Runs on the timer's thread and only posts a message, so the pager changes happen on
	 * AnimateHandler's thread.
	 */
	private class AnimatePagerTimer extends TimerTask{
		private Handler handler;
		
		public AnimatePagerTimer(Handler h){
			handler = h;
		}

		@Override
		public void run() {
			// obtainMessage takes the Message from the handler's pool; its bundle carries the text
			// that AnimateHandler checks for.
			Message msg = handler.obtainMessage();
		    Bundle bundle = new Bundle();
		    bundle.putString("message", "it's time to animate");
		    msg.setData(bundle);
		    handler.sendMessage(msg);
		}
		
	};
	
	private class AnimateHandler extends Handler{
		/**
		 * Rotation index: 0 calls setLeftyItem on the featured pager, 1 calls setRightyItem on the
		 * first lower pager, 2 calls setLeftyItem on the second, and 3 calls setRightyItem on the
		 * third, then it wraps to 0.
		 */
		int j=0;
		
		public void handleMessage(Message msg){
			
			// Only the timer's message text starts a step; any other message leaves the pagers and
			// j unchanged.
			if(msg.getData().getString("message")=="it's time to animate"){
				
				Log.v("animate","notify");

				switch (j) {
				case 0:
					//featured
					featuredPager.setLeftyItem();
					j++;
					break;
				case 1:
					otherPager1.setRightyItem();
					j++;
					break;
				case 2:
					otherPager2.setLeftyItem();
					j++;
					break;
				case 3:
					otherPager3.setRightyItem();
					j=0;
					break;
				default:
					break;
				}
				
			}
			
		}
	}

	/**
	 * Required by ViewPager.OnPageChangeListener; scrolling needs no handling here.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// When the user drags any pager, the running timer is dropped and a new one waits 10 s
		// before it resumes. A cancelled Timer cannot be scheduled again, so a new one is made.
		if(state == CarouselViewPager.SCROLL_STATE_DRAGGING){
			Log.v("VIEWPAGER", "DRAGGING");
			timer.cancel();
			timer.purge();
			timer = new Timer(true);
			// j in AnimateHandler is not reset, so the rotation picks up where it left off.
			timer.schedule(new AnimatePagerTimer(animateHandler), 10000, 10000);
		}
		
	}

	/**
	 * Required by the listener interface; selection needs no handling here.
	 */
	@Override
	public void onPageSelected(int position) {
		

		
	}
	

	
	
	
}
