/*
 * Shows an article split into swipeable text pages inside a ViewPager, with an ad page after them,
 * and adds later articles to the same pager as they are fetched. onCreate checks connectivity and
 * works out how many text rows fit on a page from the display size and density. It then calls
 * fetchNewArticle, which starts a ParserThread; the parse result comes back to MyHandler on the
 * main thread. The handler passes the first parsed Article to paginateArticleFromRow, which cuts
 * the text into pages, creates the fragments and records per-page data in lists that must stay
 * parallel to articleFragments. The page-change listener, the share button and onResume read those
 * lists by pager position.
 */
package com.telvetix.fiscaleweb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import it.dormeria.android.comunications.MgNetListener;
import it.dormeria.android.parser.Article;
import it.dormeria.android.parser.ArticleParser;
import it.dormeria.android.parser.ParserThread;
import it.dormeria.android.views.DrawableManager;
import it.dormeria.android.views.MgNetFragmentPageAdapterListener;
import it.dormeria.android.views.MgNetFragmentStatePageAdapter;
import it.dormeria.android.views.MgNetViewGestor;
import it.dormeria.android.views.Rower;
import it.dormeria.android.views.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own button click listener, as the adapter's fragment listener and as an
 * MgNetListener whose sentMessage closes the progress dialog.
 */
public class SingleActivity extends FragmentActivity implements View.OnClickListener, MgNetFragmentPageAdapterListener, MgNetListener{
	
	/**
	 * Text size in pixels, 13 times the display density; Rower uses it to measure how many words
	 * fit on a row.
	 */
	float scaledPx;
	/**
	 * Usable row width in pixels: display width minus 40dp of margins.
	 */
	float wwidth;
	/**
	 * Text-area heights in pixels for a later page, a first page without a photo and a first page
	 * with a photo; onCreate divides each by lineHeight to get a row count.
	 */
	int wwheight,wwheight_first,wwheight_photo;
	boolean isThreadParsing;
	
	/**
	 * Assigned in onCreateDialog and cancelled by MyHandler or sentMessage once the article
	 * arrives.
	 */
	ProgressDialog progressDialog;
	DrawableManager draw;
	Context appContext;
	
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; SEARCH_DIALOG has no case
	 * there, so it would yield null.
	 */
	static final int NO_CONNECTION = 0;
	static final int ERROR_CONNECTION = 1;
	static final int PROGRESS_DIALOG = 2;
	static final int SEARCH_DIALOG = 3;
	
	/**
	 * Set once in onCreate and read by paginateArticleFromRow for every article, so all articles
	 * share the same page geometry.
	 */
	private int lineHeight;
	private int numRow;
	private int numRowFirst;
	private int numRowFirstFoto;
	
	ViewPagerIndicator viewPagerIndicator;
	ViewPager featuredPager;
    PagerAdapter singleAdapter;
    List<Fragment> articleFragments;
    
    Intent intent;
    String pkg, adMobUID;
    MgNetViewGestor viewGestor;
    
	ArticleParser articleParser;
	
	ParserThread parserThread;
	GoogleAnalyticsTracker tracker;
	/**
	 * Ad page of the newest article; before it is replaced, the old one is sent "incoming stop".
	 */
	ADFragmentPage currentAdPage;
	public void setCurrentAdPage(ADFragmentPage currentAdPage) {
		this.currentAdPage = currentAdPage;
	}

	/**
	 * Id of the next article to fetch: 5 when the intent lacks the extra, and -1 after a parsed
	 * article reports next post 0, which makes fetchNewArticle do nothing.
	 */
	int currentArticle;
	int nextArticle;
	
	/**
	 * Pager position saved when sharing and restored in onResume, so returning from the share
	 * chooser shows the same page.
	 */
	private int savecurrent;
	/**
	 * True until the first article sets up the page indicator; after that, dot counts come from
	 * onPageSelected.
	 */
	boolean firstRun=true;
	
	/**
	 * Index i of each list describes pager position i: the 1-based page number, the article's page
	 * total counting its ad page, and the permalink. Entries must be appended in the same order as
	 * articleFragments, or the indicator and sharing read the wrong article.
	 */
	ArrayList<Integer> currentPageNumber = new ArrayList<Integer>(); 
	ArrayList<Integer> currentMaxPageNumber = new ArrayList<Integer>();
	ArrayList<String> currentPermalink = new ArrayList<String>();
	int currentPageArticle=-1;
	
	Toast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_layout);
		
		
		appContext = this.getApplicationContext();
		
		// Verifico se è disponibile una connessione
    	ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // The no-connection dialog is shown only when neither mobile nor Wi-Fi reports CONNECTED; a
        // device without one of them, such as a Wi-Fi-only tablet, has no info for it. Otherwise
        // the progress dialog stays up until the parse result arrives.
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ( (mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED)
        		&& (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED)) {
        	
    		showDialog(NO_CONNECTION);
    	
    	} else {
    		showDialog(PROGRESS_DIALOG);
    		
    		                
            viewGestor = new MgNetViewGestor(this);
            // creo l'oggetto drawable manager per scaricare ed impostare le immagini
    		draw = new DrawableManager();
    				
    		//imposto un arrayFragments Vector
    		articleFragments = new Vector<Fragment>();
    		
    		intent = this.getIntent();
    		
            pkg = getPackageName();
            
            // Extras are keyed with the package name as a prefix, matching the keys used for
            // adMobUID and analyticsUid.
            currentArticle= intent.getIntExtra(pkg+"articleID", 5);
            adMobUID = intent.getStringExtra(pkg+"adMobUID");
            

	    	// Initialize Google Analytics
	    	tracker = GoogleAnalyticsTracker.getInstance();
	    	tracker.startNewSession(intent.getStringExtra(pkg+"analyticsUid"), 20, this); // Start session
	    	
			// calcolo il numero massimo di caratteri ospitabili per riga (numero fisso caratteri/larghezza sommando altezze fixe)
    		

    		// fisso la lunghezza della riga del carattere tenendo conto di margini o ad altezza fissa
        	wwidth = viewGestor.displayWidth() - viewGestor.dipToPx(40);

        	// Height of a later page's text area: display height minus 150dp of fixed header and
        	// footer space.
        	wwheight=(int) (viewGestor.displayHeight() - viewGestor.dipToPx(150));

        	
        	int photoHeight = viewGestor.ratio4_3Height(viewGestor.displayWidth());
        	
        	// Caps the 4:3 photo at about half the screen; on an 800px-tall display any height
        	// over 400 becomes round(800/2.2) = 364.
        	if(photoHeight>viewGestor.displayHeight()/2)
        		photoHeight = Math.round(viewGestor.displayHeight()/2.2f);
        	
        	Context c = this.getApplicationContext();
			float densityMultiplier = c.getResources().getDisplayMetrics().density;        
			// At density 1.5 this gives 19.5px.
			scaledPx = 13 * densityMultiplier;
        	
        	
			// Each screenLayout value 0 to 3 subtracts its own fixed height. Any other value
			// leaves wwheight_photo and wwheight_first at 0, so the first page gets zero rows and
			// is added empty.
			switch (viewGestor.screenLayout()) {
	                        
            case 0:
                wwheight_photo=(int) (viewGestor.displayHeight() - photoHeight - viewGestor.dipToPx(109));
                wwheight_first=(int) (viewGestor.displayHeight() - viewGestor.dipToPx(109));
                Log.v("SingleActivity", "small");
              break;
            case 1:        	
            	wwheight_photo=(int) (viewGestor.displayHeight() - photoHeight - viewGestor.dipToPx(208));
            	wwheight_first=(int) (viewGestor.displayHeight() - viewGestor.dipToPx(208));
                Log.v("SingleActivity", "normal");
              break;
            case 2:
            	wwheight_photo=(int) (viewGestor.displayHeight() - photoHeight - viewGestor.dipToPx(190));
            	wwheight_first=(int) (viewGestor.displayHeight() - viewGestor.dipToPx(130));
                Log.v("SingleActivity", "large");
              break;
            case 3:
            	wwheight_photo=(int) (viewGestor.displayHeight() - photoHeight - viewGestor.dipToPx(130));
            	wwheight_first=(int) (viewGestor.displayHeight() - viewGestor.dipToPx(130));
                Log.v("SingleActivity", "xlarge");
              break;
	            
	        }
        	
        	// Row height is 1.69 times the text size. With scaledPx 19.5 it is (int)32.955 = 32,
        	// so a 575px wwheight gives numRow 17 by integer division.
        	lineHeight = (int) (scaledPx*1.69f);
        	numRow = wwheight/lineHeight;
        	numRowFirst = wwheight_first/lineHeight;
        	numRowFirstFoto = wwheight_photo/lineHeight;


        	// ************* log stuff *******************
        	Log.v("SingleActivity", "screenHeightwidth: "+viewGestor.displayHeight());
        	Log.v("SingleActivity", "Densisty - densityDpi: "+viewGestor.displayDensity()+" - "+viewGestor.displayDensityDpi());
        	Log.v("SingleActivity", "215dp: "+viewGestor.dipToPx(215));
        	
        	Log.v("SingleActivity", "pretitle 32dip: "+viewGestor.dipToPx(32));
        	Log.v("SingleActivity", "title 92dip: "+viewGestor.dipToPx(92));
        	
        	
        	Log.v("SingleActivity", "PhotoHeight: "+photoHeight);        	
        	Log.v("SingleActivity", "width: "+wwidth);
        	Log.v("SingleActivity", "wwheight: "+wwheight);
        	Log.v("SingleActivity", "wwheight_photo: "+wwheight_photo);
        	Log.v("SingleActivity", "wwheight_first: "+wwheight_first);
        	Log.v("SingleActivity", "lineHeight: "+lineHeight);
        	Log.v("SingleActivity", "numRow: "+numRow);
        	Log.v("SingleActivity", "numRowFirst: "+numRowFirst);
        	Log.v("SingleActivity", "numRowFirstFoto: "+numRowFirstFoto);

        	// The result cannot arrive before onCreate returns, because MyHandler delivers it
        	// through the main thread's message queue; singleAdapter and viewPagerIndicator
        	// therefore exist by the time it is used.
        	fetchNewArticle();

    		
    		// The adapter holds the same articleFragments list, so fragments appended later appear
    		// after notifyDataSetChanged.
    		singleAdapter = new MgNetFragmentStatePageAdapter(super.getSupportFragmentManager(),articleFragments);
    		
    		((MgNetFragmentStatePageAdapter) singleAdapter).setFragmentListener(this);
    		
    		// grab the viewpager from the layoutxml
    		featuredPager = (ViewPager) super.findViewById(R.id.single_article_viewpager);
    		featuredPager.setAdapter(singleAdapter);
    		
        	ImageButton back=(ImageButton)super.findViewById(R.id.back);
        	back.setOnClickListener(this);
        	
        	ImageButton search=(ImageButton)super.findViewById(R.id.search);
        	search.setOnClickListener(this);
        	
        	ImageButton share=(ImageButton)super.findViewById(R.id.share);
        	share.setOnClickListener(this);
        	
        	ImageButton next=(ImageButton)super.findViewById(R.id.next);
        	next.setOnClickListener(this);
        	
        	// get the ViewPagerIndicator
    		viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.pageindicator);
    		viewPagerIndicator.setDotDrawable(getApplicationContext().getResources().getDrawable(R.drawable.page_idicator));
    		
    		// Keeps the dot indicator in step with the article that owns the selected page.
    		featuredPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    			
    			
    			public void onPageScrollStateChanged(int arg0) {}
    			public void onPageScrolled(int arg0, float arg1, int arg2) {}

    			//set the page active and set if necessary features page
    		    public void onPageSelected(int pageNumber) {
    		    	//check number of features pages
    		    	if(currentMaxPageNumber.get(pageNumber) !=viewPagerIndicator.getDotCount())
    		    		viewPagerIndicator.setDotCount(currentMaxPageNumber.get(pageNumber));
    		    	viewPagerIndicator.setActiveDot(currentPageNumber.get(pageNumber)-1);
    		    	
    		    	
    		    }

    	    });
    	}
	}
    
	@Override
	protected void onResume()
	{
	  Log.v("SingleActivity", "onResume");		    
	  // featuredPager stays null when onCreate took the no-connection path.
	  if (featuredPager != null)
		  featuredPager.setCurrentItem(savecurrent);
	  super.onResume();
	}

	/**
	 * Starts a background fetch of currentArticle; it does nothing once there is no next article
	 * (-1).
	 */
	public void fetchNewArticle() {
		    	
    	if(currentArticle>0)
    	{   		
    		Log.v("currentArticle", "fetchNewArticle" +currentArticle);

    		// creo un nuovo articleparser
    		ArticleParser newArticleParser = new ArticleParser();
    		//Passo all'handler il parser di riferimento
    		Handler handler = new MyHandler(newArticleParser);
    		
    		//al nuovo parser passo l'url del post
    		String xmlUrl = getString(R.string.basepath) + getString(R.string.parse_single)+"&pId="+currentArticle;
    		// The article id is added as the pId query parameter to the base path and
    		// single-article query from resources.
    		newArticleParser.setXmlUrl(xmlUrl);
    		
    		//passo al thread sia handler sia il parser di riferimento
    		parserThread = new ParserThread(handler, newArticleParser);
    		
    		// Parsing runs off the main thread; success or failure is reported to MyHandler, which
    		// closes over this parser to read the result.
    		parserThread.start();
		}
    }
	
	/**
	 * Cuts the article into row-based pages, appends one Single fragment per page plus an ad page,
	 * and advances currentArticle to the following post.
	 */
	public void paginateArticleFromRow(Article mParsedData) {
		// send the tracker
		tracker.trackPageView(mParsedData.getPermalink());
		
		ArrayList<String> pages = new ArrayList<String>();
	    int page = 1;

    	Log.v("character count", " lines photo "+ numRowFirstFoto);
    	Log.v("character count", " lines "+ numRow);
    	Log.v("currentArticle", "paginateArticle" +currentArticle);
  		
    		// A next-post id of 0 means there is none, so later fetches stop.
    		if(mParsedData.getNextPost() == 0)
    			currentArticle = -1;
    		else
    			currentArticle = mParsedData.getNextPost();

    		
    	// The font is loaded from assets on each call so Rower measures with the typeface used for
    	// display.
    	Typeface font = Typeface.createFromAsset(getAssets(), "font/custom_font.ttf");
	    Rower rower = new Rower(mParsedData.getTesto(), font, scaledPx, wwidth); 
	    String tempText;
	    
	    // Each pass of this loop builds one page until Rower has no words left.
	    while (rower.haveOtherWords()) {
	    	
	    	tempText="";
	    	int rows = numRow;
	        // Only the first page makes room for the header, and for the photo when one exists; an
	        // empty photo string counts as no photo.
	        if (page == 1){
        		if(mParsedData.havePhoto() && !mParsedData.getPhoto().equals(""))
        			rows = numRowFirstFoto;
        		else
        			rows = numRowFirst;
	    	}
	    	
	        // Rows are joined with single spaces. The loop stops when words run out, so the last
	        // page can be shorter than rows.
	        for (int row=0; row<rows; row++) {
        		if(row!=0)
        			tempText +=" ";
	            if (rower.haveOtherWords()) 
	            	tempText +=rower.getRow(); // track the row value
	        	else
	        		break;
	        }
        	//add the paragraph
    		pages.add(tempText);
    		page++;
	            
	    }
	    
	    for (int w=0; w<pages.size(); w++) {	

	    		currentPageNumber.add(w+1);
	    		// The total counts the ad page too: 3 text pages give labels 1/4, 2/4 and 3/4.
	    		currentMaxPageNumber.add(pages.size()+1);
	    		currentPermalink.add(mParsedData.getPermalink());
		        	
		    	articleFragments.add(new Single(
		  	    		pages.get(w), 
		  	    		mParsedData.getTitolo(), 
		  	    		mParsedData.getCategoria() +" di " + mParsedData.getAutore() + " "+ mParsedData.getCreato(), 
		  	    		"di " + mParsedData.getAutore(), 
		  	    		mParsedData.havePhoto(),
		  	    		mParsedData.getPhoto(), 
		  	    		(w+1), 
		  	    		(w+1)+"/"+(pages.size()+1),
		  	    		draw,
		  	    		mParsedData.getPermalink(),
		  	    		mParsedData.getPhotoGallery(),
		  	    		adMobUID
		  	    		));
	    }
	        
	    // Entries for the ad page keep the lists parallel to articleFragments.
	    currentPermalink.add(mParsedData.getPermalink());
	    currentPageNumber.add(pages.size()+1);
    	currentMaxPageNumber.add(pages.size()+1);
    	
    	if (firstRun) {
	    	viewPagerIndicator.setDotCount((pages.size()+1));
	    	viewPagerIndicator.setActiveDot(0);
	    	firstRun=false;
	    }
    	
    	//setto l'adpage
    	ADFragmentPage ad = new ADFragmentPage(adMobUID, mParsedData.getTitoloSuccessivo());


    	// Before replacing the previous article's ad page, it is told to stop.
    	if( currentAdPage!=null) {
    		currentAdPage.sentMessage("incoming stop");
    	}
    	
        setCurrentAdPage(ad);

	    articleFragments.add(ad);
	    
	  	// Makes the pager pick up the fragments appended above.
	  	singleAdapter.notifyDataSetChanged();	
	}
	
	
	
	/**
	 * Pages by character count instead of measured rows, with fixed limits of 200, 500 or 600
	 * characters.
	 */
	public void paginateArticleLength(Article mParsedData) {
		// send the tracker
		tracker.trackPageView(mParsedData.getPermalink());
		
		ArrayList<String> pages = new ArrayList<String>();
	    int page = 1;

    	// The first page holds 200 characters with a photo and 500 without; later pages hold 600.
    	int maxLength=600;
    	int numChar  =600;
    	int numCharFirst = 500;
    	int numCharFirstFoto = 200;

  		
    		if(mParsedData.getNextPost() == 0)
    			currentArticle = -1;
    		else
    			currentArticle = mParsedData.getNextPost();

    		
    	
			String remanent = mParsedData.getTesto();
			// Newlines become spaces so the whitespace search treats line breaks as word breaks.
			remanent = remanent.replace("\n", " ");
			while (!remanent.equals("")) {
				
				//grandezza massima
				if (page == 1){
	        		if(mParsedData.havePhoto())
	        			maxLength = numCharFirstFoto;
	        		else
	        			maxLength = numCharFirst;
	        	}
	        	else{
	        		maxLength=numChar;
	        	}

				
				String tempText="";
				//calcolo ultimo spazio disponibile prima di superare lunghezza massimea
				int truncateAt =maxLength; 

				// Cuts at the last whitespace among the 19 characters before the limit. Example:
				// limit 200, a space at index 195 and a letter at 200 give a page of characters 0
				// to 194, and the text resumes at 196.
				if(remanent.length()>maxLength){
					if (!Character.isWhitespace(remanent.charAt(maxLength)) ) {
						if(remanent.length()>maxLength){
							for(int i = maxLength-1; i>maxLength-20; i--){
						        
								if (Character.isWhitespace(remanent.charAt(i))){	
									truncateAt = i;	
									break;
								}
							}
						}
					}
					// truncate the string
					tempText+=remanent.substring(0, truncateAt);	
					// The +1 skips the whitespace character at the cut, so the next page does not
					// start with a space.
					remanent = remanent.substring(truncateAt+1);	
				}
				else{
					// Text that fits within the limit becomes the last page and ends the loop.
					tempText+=remanent;	
					remanent = "";
				}

				
				

	        	//add the paragraph
		    	pages.add(tempText);
		    	page++;
	            
	    }
	    
	    for (int w=0; w<pages.size(); w++) {	

	    		currentPageNumber.add(w+1);
	    		currentMaxPageNumber.add(pages.size()+1);
		        	
		    	articleFragments.add(new Single(
		  	    		pages.get(w), 
		  	    		mParsedData.getTitolo(), 
		  	    		mParsedData.getCategoria() +" di " + mParsedData.getAutore() + " il "+ mParsedData.getCreato(), 
		  	    		"di " + mParsedData.getAutore(), 
		  	    		mParsedData.havePhoto(),
		  	    		mParsedData.getPhoto(), 
		  	    		(w+1), 
		  	    		(w+1)+"/"+(pages.size()+1),
		  	    		draw,
		  	    		mParsedData.getPermalink(),
		  	    		mParsedData.getPhotoGallery(),
		  	    		adMobUID
		  	    		));
	    }
	        
	    currentPageNumber.add(pages.size()+1);
    	currentMaxPageNumber.add(pages.size()+1);
    	
	    	//setto l'adpage
	    	ADFragmentPage ad = new ADFragmentPage(adMobUID, mParsedData.getTitoloSuccessivo());
	        setCurrentAdPage(ad);

		    articleFragments.add(ad);
	}

	
	//alertDialog for error connection or no connection
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Activity calls this the first time showDialog is used with each id.
	    AlertDialog.Builder builder;
	    
	    AlertDialog alertDialog;

	    switch(id) {
	    case NO_CONNECTION:
	    	builder = new AlertDialog.Builder(this);
	        builder.setMessage("Non è stato possibile reperire le informazioni da internet, verificare se il dispositivo è collegato e riprovare ");
	        builder.setCancelable(false);
	        builder.setPositiveButton("RIPROVA", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
			       // Retry finishes this activity and starts it again with the same intent, so the
			       // whole onCreate sequence, including the connectivity check, runs again with
			       // the same extras.
			       Intent intent = getIntent();
	               finish();
	               startActivity(intent);	            	   
	            }
	        });
	        builder.setNeutralButton("ESCI", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                finish();
	            }
	        });
	        
	        return builder.create();
	    case ERROR_CONNECTION:
	    	builder = new AlertDialog.Builder(this);
	        builder.setMessage("Si è verificato un errore nel reperire le informazioni dai nostri server, potrebbe essere solo la rete congestionata oppure un problema tecnico");
	        builder.setCancelable(false);
	        builder.setPositiveButton("RIPROVA", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
			       Intent intent = getIntent();
	               finish();
	               startActivity(intent);      
	            }
	        });
	        builder.setNeutralButton("ESCI", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                finish();
	            }
	        });
	        
	        alertDialog = builder.create();
	        return alertDialog;
	    
	    case PROGRESS_DIALOG:  
	    		
	    	//fetch the data
	    	progressDialog = ProgressDialog.show(SingleActivity.this, "", 
                    "Caricamento in corso...");
	    
	    	// ProgressDialog.show has already displayed the dialog; returning it lets the activity
	    	// manage it as the PROGRESS_DIALOG id.
	    	return progressDialog;
	    default:
	        return null;
	    }
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.search:
			// Search hands the choice back to the calling activity as a result with "result" set
			// to "search", then closes this one.
			Bundle conData = new Bundle();
    	    conData.putString("result", "search");
    	    
    	    Intent intent = new Intent();
    	    intent.putExtras(conData);
    	    setResult(RESULT_OK, intent);
    	    finish();
			break;
		case R.id.share:
    		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
	        sharingIntent.setType("text/plain"); 
	        
	        // The permalink is read for the current pager position. Sharing leaves the activity,
	        // so the position is saved for onResume.
	        savecurrent = featuredPager.getCurrentItem();
	        
	        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentPermalink.get(savecurrent)); 
	        startActivity(Intent.createChooser(sharingIntent, "Condividi via"));
			break;
		case R.id.next:
			
			// Asks for the position one past the last fragment, which ViewPager clamps to the last
			// page: the newest article's ad page.
			featuredPager.setCurrentItem(articleFragments.size());
			break;

		default:
			break;
		}
		
	}

	/**
	 * The message text is ignored; any call closes the progress dialog if it is still showing.
	 */
	public void sentMessage(String in) {
		if(progressDialog.isShowing())
			progressDialog.cancel();
	}

	
	/**
	 * Each fetch gets its own handler bound to its own parser, so the result is read from the
	 * parser that produced it.
	 */
	private class MyHandler extends Handler {
		ArticleParser handlerParser;

		public MyHandler(ArticleParser articleParser) {
			super();
			this.handlerParser = articleParser;
		}
	
	    public void handleMessage(Message msg) {       	        	
	    	// Only the exact status text counts as success; any other message shows the
	    	// connection-error dialog.
	    	if("xml and data Parsed".equals(msg.getData().getString("message")))
				{
					// Only the first parsed Article is used.
					Article articlePage = this.handlerParser.getParsedData().get(0);
		    		Log.v("WEWEW", this.handlerParser.getXmlUrl());

	    			paginateArticleFromRow(articlePage);
	    			singleAdapter.notifyDataSetChanged();	

	    			progressDialog.cancel();
				}
				else{
					showDialog(ERROR_CONNECTION);
			} 		             
	    }             
	}

	
	
}
