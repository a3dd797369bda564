/*
 * Draws a centered horizontal row of dots from one drawable and sizes the view from the drawable's
 * intrinsic size plus padding. Each setter stores its value and asks for a redraw. Changes to the
 * count or the drawable also ask for a new layout, because they change the measured size.
 */
package it.dormeria.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, one per page, drawn with the dot drawable; the active dot is drawn in the
 * drawable's selected state, the others in its normal state.
 */
public class ViewPagerIndicator extends View
{
	private Drawable dotDrawable;
	private int dotCount;
	private int activeDot;

	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDotDrawable(Drawable dotDrawable)
	{
		this.dotDrawable = dotDrawable;
		requestLayout();
		invalidate();
	}

	public int getDotCount()
	{
		return dotCount;
	}

	public void setDotCount(int dotCount)
	{
		this.dotCount = dotCount;
		requestLayout();
		invalidate();
	}

	public void setActiveDot(int activeDot)
	{
		this.activeDot = activeDot;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 0, height = 0;
		if (dotDrawable != null)
		{
			// dots are spaced by half a dot
			width = dotCount * dotDrawable.getIntrinsicWidth() * 3 / 2;
			height = dotDrawable.getIntrinsicHeight();
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (dotDrawable == null) return;
		int dotWidth = dotDrawable.getIntrinsicWidth();
		int dotHeight = dotDrawable.getIntrinsicHeight();
		int step = dotWidth * 3 / 2;
		// The row spans dotCount * step less the trailing half-dot gap, and it is centered. For 3
		// dots 10 px wide (step 15) in a 100 px view, left = (100 - 45 + 5) / 2 = 30, which puts
		// dots at 30, 45 and 60 and leaves 30 px free on each side.
		int left = (getWidth() - dotCount * step + dotWidth / 2) / 2;
		int top = (getHeight() - dotHeight) / 2;
		for (int i = 0; i < dotCount; i++)
		{
			// One drawable is reused for every dot, so its state and bounds are set again before
			// each draw.
			dotDrawable.setState(i == activeDot ? SELECTED_STATE_SET : EMPTY_STATE_SET);
			dotDrawable.setBounds(left, top, left + dotWidth, top + dotHeight);
			dotDrawable.draw(canvas);
			left += step;
		}
	}
}
