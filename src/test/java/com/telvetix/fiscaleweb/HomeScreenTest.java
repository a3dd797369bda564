/*
 * Robolectric tests of the home screen, run against a local news feed server started and stopped
 * around each test. They cover the tab menu, ad and analytics, the four carousels and their timer,
 * search, and image loading. openHome and awaitFeed idle the main looper until the progress dialog
 * closes. shown reads, through its adapter, the fragment a carousel is on, and tap and shownTitle
 * build on it. Analytics hits are read from the tracker's shared list, which is cleared before
 * each test. ArticleTest also uses openHome and tap.
 */
package com.telvetix.fiscaleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import it.dormeria.android.views.CarouselViewPager;

import newsfeed.NewsFeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, against the news feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private static final String HELP = "Scorri il dito da destra verso sinistra o viceversa per vedere altri articoli";

	private NewsFeedServer server;
	/**
	 * The tracker instance keeps its hits across tests, so startFeed clears the list and contains
	 * checks see only this test's hits.
	 */
	private final List<String> hits = GoogleAnalyticsTracker.getInstance().hits;

	@Before
	public void startFeed() throws Exception {
		server = NewsFeedServer.start();
		hits.clear();
	}

	@After
	public void stopFeed() {
		server.stop();
	}

	/** Opens the home screen and waits until the home feed fills the carousels. */
	static CategoryTab openHome() throws Exception {
		CategoryTab home = Robolectric.setupActivity(CategoryTab.class);
		// The null check comes first so the condition does not throw before the pager exists.
		Feed.idleUntil(() -> home.featuredPager != null && !home.progressDialog.isShowing());
		return home;
	}

	/** Waits for the feed that the last action asked for. */
	static void awaitFeed(CategoryTab home) throws Exception {
		Feed.idleUntil(() -> !home.progressDialog.isShowing());
	}

	/** The card that a carousel shows now. */
	static Featured shown(CarouselViewPager pager) {
		// instantiateItem at the current position gives back the fragment the pager already holds
		// there.
		return (Featured) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	/** Taps the card that a carousel shows now. */
	static void tap(CarouselViewPager pager) {
		((View) shown(pager).tv_titolo.getParent().getParent()).performClick();
	}

	static String shownTitle(CarouselViewPager pager) {
		return shown(pager).tv_titolo.getText().toString();
	}

	static boolean bold(CategoryTab home, int label) {
		Typeface face = ((TextView) home.findViewById(label)).getTypeface();
		// getTypeface can return null, which counts as not bold.
		return face != null && face.isBold();
	}

	@Test
	public void homeScreenShowsMenuAdAndCarouselsAndHelpOnlyOnce() throws Exception {
		CategoryTab home = openHome();

		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.menu_tabs);
		assertEquals(4, tabs.getChildCount());
		// The tab with id 101 is Fisco, with its own background and text colors.
		TextView fisco = (TextView) home.findViewById(101);
		assertEquals("Fisco", fisco.getText().toString());
		assertEquals(Color.parseColor("#E3F2FD"), ((ColorDrawable) fisco.getBackground()).getColor());
		assertEquals(Color.parseColor("#0D47A1"), fisco.getCurrentTextColor());
		assertTrue(((ViewGroup) home.findViewById(R.id.admobhome)).getChildAt(0) instanceof AdView);
		assertTrue(hits.contains("session UA-00000000-1"));

		// The home feed gives three featured cards and nine more spread over the other three
		// carousels. On a phone, cards have no description view, unlike in the xlarge test.
		assertEquals(3, home.featuredFragments.size());
		assertEquals(9, home.otherFragments1.size() + home.otherFragments2.size() + home.otherFragments3.size());
		Featured card = shown(home.featuredPager);
		assertEquals("Dichiarazione dei redditi, le novità di fine anno", card.tv_titolo.getText().toString());
		assertEquals("di Maria Rossi, 01/12/2026", card.tv_extra.getText().toString());
		assertEquals(null, card.tv_descrizione);
		assertEquals("FISCO", shown(home.otherPager1).tv_category.getText().toString());

		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(HELP, shadowOf(help).getMessage().toString());
		// Showing the help stores firstTime as false, so a second openHome must not show it again.
		assertFalse(home.getSharedPreferences("notizie", Context.MODE_PRIVATE).getBoolean("firstTime", true));

		ShadowAlertDialog.reset();
		openHome();
		assertFalse(HELP.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletCardsShowTheDescription() throws Exception {
		// With the xlarge qualifier, the featured card also fills in its description.
		CategoryTab home = openHome();
		assertEquals("Scadenze, detrazioni e controlli: cosa cambia per i contribuenti.",
				shown(home.featuredPager).tv_descrizione.getText().toString());
	}

	@Test
	public void choosingATabMarksItAndLoadsItsCategory() throws Exception {
		CategoryTab home = openHome();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.menu_tabs);

		// Choosing child 2 of the menu loads its category. The label with id 102 turns bold, the
		// view with id 1002 shows, the page hit names the tab, and every carousel shows that
		// category.
		tabs.getChildAt(2).performClick();
		awaitFeed(home);
		assertTrue(bold(home, 102));
		assertEquals(View.VISIBLE, home.findViewById(1002).getVisibility());
		assertTrue(hits.contains("page /tab_menu_Lavoro"));
		assertEquals(1, home.featuredFragments.size());
		assertEquals("Contratti a termine, cosa cambia dal prossimo mese", shownTitle(home.featuredPager));
		for (CarouselViewPager pager : new CarouselViewPager[] { home.otherPager1, home.otherPager2, home.otherPager3 }) {
			assertEquals("LAVORO", shown(pager).tv_category.getText().toString());
		}

		// Choosing child 1 moves the bold label and the visible view to ids 101 and 1001. Choosing
		// child 0 brings back the home feed with three featured cards.
		tabs.getChildAt(1).performClick();
		awaitFeed(home);
		assertFalse(bold(home, 102));
		assertTrue(bold(home, 101));
		assertEquals(View.GONE, home.findViewById(1002).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(1001).getVisibility());
		assertEquals("Dichiarazione dei redditi, le novità di fine anno", shownTitle(home.featuredPager));

		tabs.getChildAt(0).performClick();
		awaitFeed(home);
		assertTrue(hits.contains("page /tab_menu_home"));
		assertEquals(3, home.featuredFragments.size());
	}

	/** Opens the search dialog from the options menu, types the words and presses the button. */
	static void search(CategoryTab home, String words, int button) {
		// The dialog opens from the options menu, the typing and the button click happen in it,
		// and idling runs whatever the click posts.
		shadowOf(home).clickMenuItem(R.id.Search);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.search_edit)).setText(words);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchRefillsTheCarouselsOrSaysThereIsNothing() throws Exception {
		CategoryTab home = openHome();

		// This result fills only otherPager1, which leaves the featured carousel and the second
		// carousel without pages.
		search(home, "partita IVA", AlertDialog.BUTTON_POSITIVE);
		awaitFeed(home);
		assertTrue(hits.contains("page /menu_Search"));
		assertEquals(0, home.featuredPager.getChildCount());
		assertEquals("Nuove imprese, aprire una società in un giorno", shownTitle(home.otherPager1));
		assertEquals(0, home.otherPager2.getChildCount());

		// A search with no result shows a toast and leaves the carousels as they were.
		search(home, "introvabile", AlertDialog.BUTTON_POSITIVE);
		awaitFeed(home);
		assertEquals("La ricerca non ha prodotto risultati!", ShadowToast.getTextOfLatestToast());
		assertEquals("Nuove imprese, aprire una società in un giorno", shownTitle(home.otherPager1));

		// The negative button cancels, so no load starts and otherPager1 keeps its single result.
		search(home, "IVA", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.progressDialog.isShowing());
		assertEquals(1, home.otherFragments1.size());
	}

	/** One tick, as the timer sends it. */
	static void tick(CategoryTab home) {
		Handler handler = home.animateHandler;
		Message msg = handler.obtainMessage();
		// The handler gets the same bundle entry the timer's message carries, and the looper is
		// then idled so the message is handled at once.
		msg.getData().putString("message", "it's time to animate");
		handler.sendMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theTimerMovesOneCarouselInTurnAndADragRestartsIt() throws Exception {
		CategoryTab home = openHome();
		CarouselViewPager[] pagers = { home.featuredPager, home.otherPager1, home.otherPager2, home.otherPager3 };
		int[] start = new int[4];
		for (int i = 0; i < 4; i++) start[i] = pagers[i].getCurrentItem();

		// the first tick comes from the timer itself, 5 seconds after the home feed
		Feed.idleUntil(() -> home.featuredPager.getCurrentItem() != start[0]);
		// The timer turns the carousels in order: featured moves left, then otherPager1 right,
		// otherPager2 left and otherPager3 right. Each tick leaves the following carousel where it
		// was.
		assertEquals(start[0] - 1, home.featuredPager.getCurrentItem());
		assertEquals(start[1], home.otherPager1.getCurrentItem());
		for (int turn = 1; turn < 4; turn++) {
			tick(home);
			assertEquals(start[turn] + (turn == 2 ? -1 : 1), pagers[turn].getCurrentItem());
			if (turn < 3) assertEquals(start[turn + 1], pagers[turn + 1].getCurrentItem());
		}

		Timer timer = home.timer;
		// A drag replaces the timer, and the old timer must be cancelled.
		home.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		assertNotSame(timer, home.timer);
		assertTrue("the timer before the drag still runs", cancelled(timer));

		// a carousel of one card goes round and round on it
		((ViewGroup) home.findViewById(R.id.menu_tabs)).getChildAt(2).performClick();
		awaitFeed(home);
		for (int turn = 0; turn < 8; turn++) tick(home);
		// After the eight ticks, the featured carousel stands three positions left of where it
		// started, yet with only one card it still shows the same title.
		assertEquals(start[0] - 3, home.featuredPager.getCurrentItem());
		assertEquals("Contratti a termine, cosa cambia dal prossimo mese", shownTitle(home.featuredPager));
		assertEquals("Bonus assunzioni per i giovani under trenta", shownTitle(home.otherPager3));
	}

	/** Whether the timer was cancelled: a cancelled one takes no more tasks. */
	static boolean cancelled(Timer timer) {
		try {
			// A cancelled Timer throws IllegalStateException on schedule; on a live one, this call
			// only queues an empty task a millisecond away.
			timer.schedule(new TimerTask() {
				public void run() {}
			}, 1);
			return false;
		} catch (IllegalStateException cancelled) {
			return true;
		}
	}

	@Test
	public void imagesArriveAtTheAskedSizeAndComeFromTheCacheAgain() throws Exception {
		CategoryTab home = openHome();
		ImageView tab = (ImageView) ((ViewGroup) home.findViewById(R.id.menu_tabs)).getChildAt(0);
		ImageView photo = (ImageView) shown(home.featuredPager).getView().findViewById(R.id.image_big_article);
		Feed.idleUntil(() -> tab.getDrawable() != null && photosShown(home));
		// The tab image was asked for at 80 by 40 px, and the featured photo at half the card's
		// width and its full height. The bitmaps come back at exactly those sizes.
		assertEquals(80, ((BitmapDrawable) tab.getDrawable()).getBitmap().getWidth());
		assertEquals(40, ((BitmapDrawable) tab.getDrawable()).getBitmap().getHeight());
		View card = shown(home.featuredPager).getView();
		assertEquals(card.getWidth() / 2, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		assertEquals(card.getHeight(), ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());

		// With the server stopped, this fetch can only succeed from the cache, which is keyed by
		// the whole URL string, so the string must match the tab's exactly. A cached drawable is
		// set on the calling thread before the method returns, so the same instance is there
		// without idling.
		server.stop();
		ImageView again = new ImageView(home);
		home.draw.fetchDrawableOnThread("http://localhost:8089/photo?id=1&w=80&h=40", again);
		assertSame(tab.getDrawable(), again.getDrawable());
		// with three cards each, a move brings back a card whose photo is in the cache
		for (int turn = 0; turn < 4; turn++) tick(home);
		// Four ticks move each carousel once, and every photo still shows with no server running.
		assertTrue(photosShown(home));
		// The server is started again so that stopFeed has one to stop.
		server = NewsFeedServer.start();
	}

	/** Whether every page that the home's carousels hold shows its photo. */
	static boolean photosShown(CategoryTab home) {
		for (CarouselViewPager pager : new CarouselViewPager[] { home.featuredPager, home.otherPager1, home.otherPager2, home.otherPager3 }) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				// Only the pages the pager holds as children are checked, not every card in the
				// adapter.
				if (((ImageView) pager.getChildAt(i).findViewById(R.id.image_big_article)).getDrawable() == null) return false;
			}
		}
		return true;
	}
}
