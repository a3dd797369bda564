/*
 * Robolectric tests of the article screen, each run against a local news feed server that is
 * started before every test and stopped after it. openArticle builds SingleActivity from the
 * intent a card would send, then idles the main looper until the progress dialog closes, so the
 * pages exist. showPage moves the pager and idles again. Page text is read from each page
 * fragment's private article field. ConnectionErrorTest and PublicPartsTest also use these static
 * helpers.
 */
package com.telvetix.fiscaleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import it.dormeria.android.views.MgNetFragmentPageAdapter;
import it.dormeria.android.views.MgNetFragmentStatePageAdapter;

import newsfeed.NewsFeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Reading an article: SingleActivity, its toolbar and the photo gallery, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	private static final String FIRST_TEXT_START = "La dichiarazione dei redditi cambia ancora.";

	private NewsFeedServer server;

	@Before
	public void startFeed() throws Exception {
		server = NewsFeedServer.start();
	}

	@After
	public void stopFeed() {
		server.stop();
	}

	/** The intent with which a card's tap opens an article. */
	static Intent articleIntent(int postId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleActivity.class);
		// The extra key is the package name with articleID appended; the first test checks that a
		// tapped card sends this same key.
		intent.putExtra("com.telvetix.fiscaleweb" + "articleID", postId);
		return intent;
	}

	/** Opens an article and waits for its pages. */
	static SingleActivity openArticle(Intent intent) throws Exception {
		SingleActivity article = Robolectric.buildActivity(SingleActivity.class, intent).setup().get();
		// Feed.idleUntil polls every 50 ms and gives up after 200 tries, so a feed that never
		// answers fails the test after about ten seconds.
		Feed.idleUntil(() -> !article.progressDialog.isShowing());
		return article;
	}

	static SingleActivity openArticle(int postId) throws Exception {
		return openArticle(articleIntent(postId));
	}

	static String text(Fragment page) {
		// Reflection reads the page's private field, and the result type is inferred from the
		// caller, here String.
		return ReflectionHelpers.getField(page, "article");
	}

	static void showPage(SingleActivity article, int page) {
		article.featuredPager.setCurrentItem(page);
		// Idling the main looper runs the callbacks the page change posts, so they have been
		// handled before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCardOpensItsArticleInPagesThatEndWithTheNextOne() throws Exception {
		CategoryTab home = HomeScreenTest.openHome();
		HomeScreenTest.tap(home.featuredPager);
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(101, intent.getIntExtra("com.telvetix.fiscaleweb" + "articleID", 0));
		assertEquals("UA-00000000-1", intent.getStringExtra("com.telvetix.fiscaleweb" + "analyticsUid"));
		SingleActivity article = openArticle(intent);

		// The last fragment is the ad page that leads to the next article, so only the fragments
		// before it hold text; joined with single spaces, they must give the whole article.
		int pages = article.articleFragments.size() - 1;
		assertTrue(pages >= 3);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < pages; i++) all.append(i == 0 ? "" : " ").append(text(article.articleFragments.get(i)));
		assertTrue(all.toString().startsWith(FIRST_TEXT_START));
		assertTrue(all.toString().trim().endsWith("fino alla fine di settembre."));
		View first = article.articleFragments.get(0).getView();
		assertEquals("Fisco di Maria Rossi 01/12/2026", ((TextView) first.findViewById(R.id.single_article_pretitle)).getText().toString());
		assertEquals("Dichiarazione dei redditi, le novità di fine anno", ((TextView) first.findViewById(R.id.single_article_title)).getText().toString());
		assertNotNull(first.findViewById(R.id.single_article_image));
		// The indicator has one dot per fragment, ad page included, and its private activeDot
		// follows the page being shown.
		assertEquals(pages + 1, article.viewPagerIndicator.getDotCount());
		assertEquals(0, (int) ReflectionHelpers.getField(article.viewPagerIndicator, "activeDot"));
		showPage(article, 1);
		assertEquals(1, (int) ReflectionHelpers.getField(article.viewPagerIndicator, "activeDot"));

		ADFragmentPage ad = (ADFragmentPage) article.articleFragments.get(pages);
		// Showing the ad page starts loading the next article, whose pages are appended after the
		// ad page, so the wait ends once the list grows past pages + 1.
		showPage(article, pages);
		assertEquals("IVA sulle fatture elettroniche, chiarimenti sui termini",
				((TextView) ad.getView().findViewById(R.id.adv_next_title)).getText().toString());
		Feed.idleUntil(() -> article.articleFragments.size() > pages + 1);
		// The tracker's hits list is not cleared in this class, so contains is used to find the
		// page hit for the next article's URL.
		assertTrue(GoogleAnalyticsTracker.getInstance().hits.contains("page http://localhost:8089/articoli/102"));
		assertTrue(text(article.articleFragments.get(pages + 1)).startsWith("Le fatture elettroniche"));
		// The ad page hides its loading spinner once the next article's pages have arrived.
		assertEquals(View.GONE, ad.getView().findViewById(R.id.progressloading).getVisibility());
	}

	@Test
	public void theLastArticleLoadsNothingAfterIt() throws Exception {
		// Post 304 is the last one: currentArticle is -1 once it is open, and showing its final
		// page appends nothing.
		SingleActivity article = openArticle(304);
		int size = article.articleFragments.size();
		assertEquals(-1, article.currentArticle);
		showPage(article, size - 1);
		// The sleep gives a background load, had one started, time to answer before the looper is
		// idled, so an unchanged size means no load happened.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(size, article.articleFragments.size());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void anXlargeScreenPutsTextOnTheFirstPage() throws Exception {
		SingleActivity article = openArticle(101);
		assertTrue(text(article.articleFragments.get(0)).startsWith("La dichiarazione"));
	}

	@Test
	public void theToolbarGoesBackSearchesSharesAndSkipsToTheEnd() throws Exception {
		SingleActivity article = openArticle(101);
		// The next button jumps straight to the last fragment, which is the ad page.
		article.findViewById(R.id.next).performClick();
		assertEquals(article.articleFragments.size() - 1, article.featuredPager.getCurrentItem());

		showPage(article, 1);
		// Share starts a chooser that wraps the share intent, and the shared text is the article's
		// URL.
		article.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://localhost:8089/articoli/101", share.getStringExtra(Intent.EXTRA_TEXT));

		article.findViewById(R.id.back).performClick();
		assertTrue(article.isFinishing());

		CategoryTab home = HomeScreenTest.openHome();
		HomeScreenTest.tap(home.featuredPager);
		Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
		// Search finishes the article with RESULT_OK. Feeding that result back to the home screen,
		// for the request the tap made, must make the home screen open its search dialog.
		SingleActivity searching = openArticle(101);
		searching.findViewById(R.id.search).performClick();
		assertTrue(searching.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(searching).getResultCode());
		// Resetting first makes the latest dialog the one opened by the result, not an earlier
		// one.
		ShadowAlertDialog.reset();
		shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog.findViewById(R.id.search_edit));
	}

	@Test
	public void thePhotoOpensTheGalleryAtScreenSize() throws Exception {
		SingleActivity article = openArticle(101);
		View first = article.articleFragments.get(0).getView();
		assertEquals(View.VISIBLE, first.findViewById(R.id.link_photogalery).getVisibility());
		// Tapping the photo row starts FotoPager, whose first photo is fetched at the screen's
		// pixel size.
		first.findViewById(R.id.frame_row).performClick();
		Intent intent = shadowOf(article).getNextStartedActivity();
		assertEquals(FotoPager.class.getName(), intent.getComponent().getClassName());

		ActivityController<FotoPager> controller = Robolectric.buildActivity(FotoPager.class, intent).setup();
		FotoPager gallery = controller.get();
		assertEquals(3, gallery.fotoFragments.size());
		ImageView photo = ((FotoFragment) gallery.fotoFragments.get(0)).i;
		Feed.idleUntil(() -> photo.getDrawable() != null);
		DisplayMetrics screen = gallery.getResources().getDisplayMetrics();
		assertEquals(screen.widthPixels, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		assertEquals(screen.heightPixels, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());

		// Post 102 has no gallery, so its gallery link is not visible.
		SingleActivity noGallery = openArticle(102);
		assertFalse(noGallery.articleFragments.get(0).getView().findViewById(R.id.link_photogalery).getVisibility() == View.VISIBLE);

		// after the process was ended, the framework makes the photos anew from what they saved
		Bundle saved = new Bundle();
		// The bundle saved from the running gallery is handed to a new activity, and that
		// activity's first page must fetch its photo again.
		controller.saveInstanceState(saved);
		ViewGroup restored = (ViewGroup) Robolectric.buildActivity(FotoPager.class, intent).setup(saved).get().fotoPager;
		Feed.idleUntil(() -> ((ImageView) restored.getChildAt(0).findViewById(R.id.foto)).getDrawable() != null);
	}

	@Test
	public void aRemovedPageLeavesThePager() throws Exception {
		SingleActivity article = openArticle(101);
		showPage(article, 1);
		Fragment removed = article.articleFragments.get(1);
		Fragment next = article.articleFragments.get(2);
		String nextText = text(next);
		((MgNetFragmentStatePageAdapter) article.singleAdapter).remove(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, article.featuredPager.getCurrentItem());
		assertSame(next, article.singleAdapter.instantiateItem(article.featuredPager, 1));
		assertSame(article.featuredPager, next.getView().getParent());
		assertEquals(nextText, text(next));
		assertNull(removed.getView());

		SingleActivity photos = openArticle(101);
		photos.articleFragments.get(0).getView().findViewById(R.id.frame_row).performClick();
		FotoPager gallery = Robolectric.buildActivity(FotoPager.class, shadowOf(photos).getNextStartedActivity()).setup().get();
		Fragment first = gallery.fotoFragments.get(0);
		((MgNetFragmentPageAdapter) gallery.fotoAdapter).remove(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(first.getView());
		assertSame(gallery.fotoFragments.get(0), gallery.fotoAdapter.instantiateItem(gallery.fotoPager, 0));
		assertSame(gallery.fotoPager, gallery.fotoFragments.get(0).getView().getParent());
	}
}
