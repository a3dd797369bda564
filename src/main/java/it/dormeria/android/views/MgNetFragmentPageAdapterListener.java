/*
 * Callback the page adapters fire when their last page is requested.
 */
package it.dormeria.android.views;

public interface MgNetFragmentPageAdapterListener
{
	public void fetchNewArticle();
}
