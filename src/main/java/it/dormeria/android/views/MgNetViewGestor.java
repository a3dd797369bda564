/*
 * Answers screen questions for an activity from its application context's configuration and its
 * resources' display metrics, both fetched in the constructor. It covers the size class, aspect
 * ratio, a tablet test, dip and pixel conversion, and 4:3 sizes.
 */
package it.dormeria.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class MgNetViewGestor
{
	Activity activity;
    Context context;
    Configuration conf;
    DisplayMetrics metrics;
	public MgNetViewGestor(Activity activity)
	{
		this.activity = activity ;
		context = activity.getApplicationContext();
		conf = context.getResources().getConfiguration();
		metrics = activity.getResources().getDisplayMetrics();
	}

	public int screenLayout()
	{
		int screenLayout = -1 ;
		// Keeps only the size bits. The codes returned are 0, 1, 2 and 3; an undefined size gives
		// -1.
		int layoutSize = conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
     	switch (layoutSize) {
     	    case Configuration.SCREENLAYOUT_SIZE_SMALL:
     	    	screenLayout = 0; 
     	    	break;
     	    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
     	    	screenLayout = 1; 
     	    	break;
     	    case Configuration.SCREENLAYOUT_SIZE_LARGE:
     	    	screenLayout = 2;
     	    	break;
     	    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
     	    	 screenLayout = 3;
     	    	break;
     	    default:
     	    	 screenLayout = -1;
     	}
    	return screenLayout; 	
	}
	
	public float screenAspectRatio()
	{
		// Casts before dividing, so 1080 by 1920 gives 0.5625 rather than the integer 0.
		return (float) metrics.widthPixels/metrics.heightPixels; 
	}
	
	public boolean isTablet()
	{
		// True only for large (2) and xlarge (3); -1 counts as not a tablet.
		return screenLayout() > 1;
	}
	
	public float dipToPx(int dip)
	{
		// At density 2.0, 16 dip gives 32.0 px; pxToDip reverses this.
		return dip * metrics.density;
	}
	
	public float pxToDip(int px)
	{
		return px / metrics.density;
	}
	
	public int ratio4_3Height(float wwidth)
	{
		// The cast truncates: a width of 801 gives 600.75, so the result is 600.
		return ((int)  (wwidth* 0.75)); 
	}
	
	public int ratio4_3Width(int height)
	{
		// A height of 600 gives 800.
		return ((int)  (height* 1.3333333333f));
	}
	
	public int displayWidth()
	{
		return metrics.widthPixels;
	}

	public int displayHeight()
	{
		return metrics.heightPixels;
	}
	
	public float displayDensity()
	{
		return metrics.density;
	}
	
	public float displayDensityDpi()
	{
		// densityDpi is an int, widened here to float.
		return metrics.densityDpi;
	}
}
