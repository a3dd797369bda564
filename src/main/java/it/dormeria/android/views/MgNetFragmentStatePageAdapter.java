package it.dormeria.android.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.List;

public class MgNetFragmentStatePageAdapter extends FragmentStatePagerAdapter
{
	private final List<Fragment> fragments;
	private int lastEventFetchNext;
	MgNetFragmentPageAdapterListener listener=null;
	
	public MgNetFragmentStatePageAdapter(FragmentManager fm, List<Fragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
		lastEventFetchNext = 0;
	}

	/* make it possible to remove fragments */
	public void remove(int position)
	{
		// lastEventFetchNext is not lowered here, so after a removal the list must grow past the
		// recorded size before another fetch.
		fragments.remove(position);
		notifyDataSetChanged();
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
