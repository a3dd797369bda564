package it.dormeria.android.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CarouselPageAdapter extends FragmentStatePagerAdapter
{
	private final List<Fragment> fragments;
	MgNetFragmentPageAdapterListener listener=null;
	
	public CarouselPageAdapter(FragmentManager fm, List<Fragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
		
	}

	/* make it possible to remove fragments */
	public void remove(int position)
	{
		fragments.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position)
	{
		// Positions wrap onto the real list: with 3 fragments, position 302 maps to fragment 2. An
		// empty list has no positions, so this is never called for it.
		int virtualPosition = position % getRealCount();
		return fragments.get(virtualPosition);
	}
	
	@Override
	public int getCount()
	{
		// A near-endless count, so swiping never reaches an end; getItem folds positions back onto
		// the real list. An empty list shows no page.
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}
	
	public int getRealCount()
	{
		return fragments.size();
	}

	/***
	 * Since ItemPosition is responsible for detecting fragment repositionings in the ViewPager this method needs to
	 * return POSITION_NONE
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
}
