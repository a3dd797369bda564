package it.dormeria.android.views;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class CarouselPageAdapter extends FragmentStatePagerAdapter
{
	private final List<Fragment> fragments;
	MgNetFragmentPageAdapterListener listener=null;
	private Fragment copy;
	private Fragment.SavedState copyState;
	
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
		// A fragment can stand at one position only, while the wrapped positions share the list's
		// fragments: each position gets its own copy, made from the fragment's saved state.
		copyState = savedState(fragments.get(virtualPosition));
		copy = copyOf(fragments.get(virtualPosition), copyState);
		return copy;
	}

	/** What the fragment saves, as the state that a copy of it starts from. */
	static Fragment.SavedState savedState(Fragment fragment)
	{
		Bundle state = new Bundle();
		fragment.onSaveInstanceState(state);
		Parcel parcel = Parcel.obtain();
		try
		{
			parcel.writeBundle(state);
			parcel.setDataPosition(0);
			return Fragment.SavedState.CREATOR.createFromParcel(parcel);
		}
		finally
		{
			parcel.recycle();
		}
	}

	/** A new fragment of the fragment's class, that starts from that state. */
	static Fragment copyOf(Fragment fragment, Fragment.SavedState state)
	{
		try
		{
			Fragment copy = fragment.getClass().newInstance();
			copy.setInitialSavedState(state);
			return copy;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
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
