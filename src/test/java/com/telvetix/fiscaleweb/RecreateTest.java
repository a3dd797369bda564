/*
 * Each test starts a local NewsFeedServer, builds an activity with Robolectric, waits through
 * Feed.idleUntil until loading is done, and records a pager's texts with texts(). It then stops
 * the server, recreates the activity, idles the main looper and checks that the recorded texts
 * come back.
 */
package com.telvetix.fiscaleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import newsfeed.NewsFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A recreate, as on rotation, brings back the same cards and article pages from their saved
 * state. The feed is gone by then, so nothing but the saved state can fill them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecreateTest {

	/** The texts with that id in the pages that a pager holds, sorted. */
	static List<String> texts(View pager, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
			TextView text = (TextView) ((ViewGroup) pager).getChildAt(i).findViewById(id);
			if (text != null) texts.add(text.getText().toString());
		}
		// Sorting lets the comparison ignore the order of the pager's children. Children without a
		// view of that id are skipped, so the list can be shorter than the child count.
		Collections.sort(texts);
		return texts;
	}

	@Test
	public void homeCardsComeBack() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		ActivityController<CategoryTab> controller = Robolectric.buildActivity(CategoryTab.class).setup();
		// Wait until the pager exists and the progress dialog is hidden, so the cards have been
		// filled from the feed.
		Feed.idleUntil(() -> controller.get().featuredPager != null && !controller.get().progressDialog.isShowing());
		List<String> cards = texts(controller.get().findViewById(R.id.featured), R.id.title);
		assertEquals(3, cards.size());
		// Stopping the server before the recreate means the new activity cannot fetch the feed
		// again.
		server.stop();
		// The old activity's timer is kept so it can be checked after it is replaced.
		Timer timer = controller.get().timer;

		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the timer of the screen that is gone still runs", HomeScreenTest.cancelled(timer));
		ViewGroup featured = (ViewGroup) controller.get().findViewById(R.id.featured);
		assertEquals(cards, texts(featured, R.id.title));
		// the restored cards come before the carousel is laid out, and take its size once it is
		for (int i = 0; i < featured.getChildCount(); i++) {
			View photo = featured.getChildAt(i).findViewById(R.id.image_big_article);
			assertTrue(featured.getWidth() > 0);
			// Integer halves: a 720-pixel-wide carousel gives 360 for both the photo and the text,
			// and 721 also gives 360.
			assertEquals(featured.getWidth() / 2, photo.getLayoutParams().width);
			assertEquals(featured.getWidth() / 2, featured.getChildAt(i).findViewById(R.id.post_text).getLayoutParams().width);
		}
	}

	@Test
	public void articlePagesComeBackAndCloseTheProgress() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		ActivityController<SingleActivity> controller = Robolectric.buildActivity(SingleActivity.class, ArticleTest.articleIntent(101)).setup();
		Feed.idleUntil(() -> !controller.get().progressDialog.isShowing());
		int ad = controller.get().articleFragments.size() - 1;
		// Showing the page before the last one puts the last page among the pager's children. That
		// page holds adv_next_title, which the next assertion counts as exactly one.
		ArticleTest.showPage(controller.get(), ad - 1);
		View pager = controller.get().findViewById(R.id.single_article_viewpager);
		List<String> pages = texts(pager, R.id.single_article_page);
		List<String> adTitles = texts(pager, R.id.adv_next_title);
		assertEquals(1, adTitles.size());
		server.stop();

		controller.recreate();
		SingleActivity article = controller.get();
		// This is checked before the looper is idled, so the dialog must already be closed when
		// recreate returns.
		assertFalse(article.progressDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		pager = article.findViewById(R.id.single_article_viewpager);
		assertEquals(pages, texts(pager, R.id.single_article_page));
		assertEquals(adTitles, texts(pager, R.id.adv_next_title));
		// The restored pages do not appear in articleFragments after the recreate.
		assertTrue(article.articleFragments.isEmpty());
	}
}
