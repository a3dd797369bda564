/*
 * A Scroller that runs every scroll for one set duration: both startScroll overloads hand the
 * parent fixedDuration, so any duration a caller passes is ignored. Call setFixedDuration before
 * scrolling, because the field stays 0 until then.
 */
package it.dormeria.android.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all last setFixedDuration's milliseconds, whatever duration the caller
 * asks for.
 */
public class FixedSpeedScroller extends Scroller
{
	private int fixedDuration;

	public FixedSpeedScroller(Context context, Interpolator interpolator)
	{
		super(context, interpolator);
	}

	public void setFixedDuration(int duration)
	{
		fixedDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy)
	{
		super.startScroll(startX, startY, dx, dy, fixedDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		super.startScroll(startX, startY, dx, dy, fixedDuration);
	}
}
