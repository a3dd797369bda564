package it.dormeria.android.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class CarouselStatePageAdapter extends FragmentStatePagerAdapter
{
	private final List<Fragment> fragments;
	MgNetFragmentPageAdapterListener listener=null;
	private Fragment copy;
	private Fragment.SavedState copyState;
	
	public CarouselStatePageAdapter(FragmentManager fm, List<Fragment> fragments)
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
		// empty list makes this modulo throw ArithmeticException.
		int virtualPosition = position % getRealCount();
		// With one or two fragments the three pages kept alive share them, and a fragment can stand
		// at one position only: each position gets its own copy, as in CarouselPageAdapter.
		copyState = CarouselPageAdapter.savedState(fragments.get(virtualPosition));
		copy = CarouselPageAdapter.copyOf(fragments.get(virtualPosition), copyState);
		return copy;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Object item = super.instantiateItem(container, position);
		// the state kept for this position may be of the fragment that stood there before
		if (item == copy) copy.setInitialSavedState(copyState);
		return item;
	}
	
	@Override
	public int getCount()
	{
		// A near-endless count, so swiping never reaches an end; getItem folds positions back onto
		// the real list.
		return Integer.MAX_VALUE;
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
