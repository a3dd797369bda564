/*
 * A carousel ViewPager for CarouselPageAdapter that starts the user far into a near-endless run of
 * positions and slows page changes. Both constructors use reflection to swap ViewPager's private
 * scroller for a FixedSpeedScroller with a fixed duration and a cubic ease-out. setCurrentItem
 * adds an offset of 100 times the real page count, taken from the adapter passed to setInfAdapter.
 * That call has to come before setAdapter, because setAdapter jumps to item 0 immediately.
 * setLeftyItem and setRightyItem move one raw position at a time.
 */
package it.dormeria.android.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CarouselViewPager extends ViewPager
{
	private CarouselPageAdapter infAdapter;
	/**
	 * Ease-out curve (t-1)^3+1: 0 at t 0, 0.875 at t 0.5 and 1 at t 1, so the motion is quick at
	 * first and slow at the end.
	 */
	private static final Interpolator sInterpolator = new Interpolator()
	{
		public float getInterpolation(float t)
		{
			t -= 1.0f;
			return t * t * t + 1.0f;
		}
	};
	/**
	 * Only the attribute constructor assigns this field, and only getmScroller reads it; the
	 * pager's scrolling uses the scroller set by reflection.
	 */
	private Scroller mScroller;

	public CarouselViewPager(Context context)
	{
		super(context);
		try
		{
			// replace ViewPager's private scroller to slow down page transitions
			Field mScroller;
			// This local Field shadows the class field of the same name and refers to ViewPager's
			// private scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(context, sInterpolator);
			scroller.setFixedDuration(1500);
			mScroller.set(this, scroller);
		}
		catch (SecurityException e)
		{
			// If any reflective step fails, the default scroller stays and the failure is only
			// logged.
			Log.v("CarouselViewPager", e.toString());
		}
		catch (NoSuchFieldException e)
		{
			Log.v("CarouselViewPager", e.toString());
		}
		catch (IllegalArgumentException e)
		{
			Log.v("CarouselViewPager", e.toString());
		}
		catch (IllegalAccessException e)
		{
			Log.v("CarouselViewPager", e.toString());
		}
	}

	public CarouselViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setmScroller(new Scroller(context));
		try
		{
			// replace ViewPager's private scroller to slow down page transitions
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(context, sInterpolator);
			scroller.setFixedDuration(1500);
			mScroller.set(this, scroller);
		}
		catch (SecurityException e)
		{
			Log.v("CarouselViewPager", e.toString());
		}
		catch (NoSuchFieldException e)
		{
			Log.v("CarouselViewPager", e.toString());
		}
		catch (IllegalArgumentException e)
		{
			Log.v("CarouselViewPager", e.toString());
		}
		catch (IllegalAccessException e)
		{
			Log.v("CarouselViewPager", e.toString());
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		super.setAdapter(adapter);

		// Routed through the override, so the first page sits at the offset, for example 400 with
		// 4 real pages; infAdapter is needed here.
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item)
	{
		// With 4 real pages, item 1 becomes 400 + 1 % Integer.MAX_VALUE = 401, and the adapter
		// folds 401 back to page 1.
		super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()), smoothScroll);
	}

	public void setLeftyItem()
	{

		// Uses super's raw position and setter so the offset is not added again; from 400 it goes
		// to 399, which is page 3 of 4. Under 0 it wraps to the last virtual position.
		int item = super.getCurrentItem();
		item--;
		if (item < 0)  item = getAdapter().getCount()-1	;
		super.setCurrentItem(item, true);
	}

	public void setRightyItem()
	{

		int item = super.getCurrentItem();
		item++;
		// Beyond the last virtual position it wraps to 0.
		if (item > getAdapter().getCount()-1) item = 0;
		super.setCurrentItem(item, true) ;
	}

	public void setInfAdapter(CarouselPageAdapter infAdapter)
	{
		this.infAdapter = infAdapter;
	}

	private int getOffsetAmount()
	{
		// Four real pages give 400, so there are 400 positions to swipe through leftward before
		// the start.
		return infAdapter.getRealCount() * 100;
	}

	public Scroller getmScroller()
	{
		return mScroller;
	}

	public void setmScroller(Scroller mScroller)
	{
		this.mScroller = mScroller;
	}
}
