package it.dormeria.android.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class MgNetFragmentPageAdapter extends FragmentPagerAdapter
{
	private final List<Fragment> fragments;
	private final FragmentManager fm;
	private int lastEventFetchNext;
	MgNetFragmentPageAdapterListener listener=null;
	
	public MgNetFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
		this.fm = fm;
		lastEventFetchNext = 0;
		
	}

	/* make it possible to remove fragments */
	public void remove(int position)
	{
		// lastEventFetchNext is not lowered here, so after a removal the list must grow past the
		// recorded size before another fetch.
		// The fragment manager keeps each page under a tag made of its position, and these no longer
		// match once a page goes: the pages leave it, so that each comes back at its new position.
		FragmentTransaction transaction = fm.beginTransaction();
		for (Fragment fragment : fragments) if (fragment.getFragmentManager() != null) transaction.remove(fragment);
		transaction.commit();
		fm.executePendingTransactions();
		fragments.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * A page that has left the fragment manager is made anew at its position, and has nothing left
	 * to destroy; the others stay as they are.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return ((Fragment) object).getFragmentManager() == null ? POSITION_NONE : POSITION_UNCHANGED;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (((Fragment) object).getFragmentManager() != null) super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position)
	{
		// last page reached: ask the listener for more articles, once per list size
		if (position == fragments.size() - 1)
		{
			// With 10 fragments, position 9 fires and records 10; no further fetch until the list
			// holds 11 or more.
			if (listener != null && fragments.size() > lastEventFetchNext)
			{
				Log.v("MaidFragmentPage", ""+position);
				lastEventFetchNext = fragments.size();
				listener.fetchNewArticle();
			}
		}

		return fragments.get(position);
	}
	
	public void setFragmentListener(MgNetFragmentPageAdapterListener fragmentListener)
	{
		this.listener = fragmentListener;
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}
}
