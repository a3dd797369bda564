/*
 * Robolectric tests that drive parsers, views and helpers directly rather than through a screen.
 * serve starts a small HTTP server on a free local port that answers every path with one fixed XML
 * body, and url builds its address from the port actually bound. The other tests use the news feed
 * server on port 8089. host gives a FragmentActivity whose content is an empty FrameLayout, and
 * carousel puts an endless pager of Card fragments into it.
 */
package com.telvetix.fiscaleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import it.dormeria.android.parser.Article;
import it.dormeria.android.parser.ArticleParser;
import it.dormeria.android.parser.MenuItem;
import it.dormeria.android.parser.MenuItemParser;
import it.dormeria.android.parser.ParserThread;
import it.dormeria.android.views.CarouselStatePageAdapter;
import it.dormeria.android.views.CarouselStateViewPager;
import it.dormeria.android.views.MgNetViewGestor;
import it.dormeria.android.views.StringJustifier;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsfeed.NewsFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The public parts that no screen uses, each through a caller of its own. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {
	/**
	 * Feed queries append their parameters after the question mark, such as t=single&pId=203.
	 */
	private static final String FEED = "http://localhost:8089/feed?";

	/** A server on this machine that answers every request with that feed; its URL is url(server). */
	static HttpServer serve(String xml) throws Exception {
		byte[] feed = xml.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, so url must read the real port back from
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// The context at / matches every path. The length sent is the byte count of the UTF-8
		// body, not its character count.
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, feed.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(feed);
			}
		});
		server.start();
		return server;
	}

	static String url(HttpServer server) {
		return "http://localhost:" + server.getAddress().getPort() + "/feed";
	}

	@Test
	public void articleParserAndParserThreadReadAFeedOrReportItBroken() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		try {
			ArticleParser parser = new ArticleParser();
			// parseXml runs on the calling thread, and post 203 names 204 as the post after it.
			parser.parseXml(FEED + "t=single&pId=203");
			assertTrue(parser.isParseOK());
			assertEquals("Pensioni, come si calcola l'assegno", parser.getParsedData().get(0).getTitolo());
			assertEquals(204, parser.getParsedData().get(0).getNextPost());

			List<String> messages = new ArrayList<String>();
			// ParserThread reports to this main-looper handler, which stores each message's
			// message string.
			Handler handler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					messages.add(msg.getData().getString("message"));
				}
			};
			ArticleParser broken = new ArticleParser();
			// Post 999 parses as broken: the thread reports xml and data ERROR, and isParseOK is
			// false.
			new ParserThread(handler, broken, FEED + "t=single&pId=999").start();
			Feed.idleUntil(() -> !messages.isEmpty());
			assertFalse(broken.isParseOK());
			assertEquals("xml and data ERROR", messages.get(0));

			// a post id that is no number is a broken feed too
			HttpServer badNumber = serve("<articoli><item><titolo>Uno</titolo><postid>abc</postid></item></articoli>");
			ArticleParser badParser = new ArticleParser();
			new ParserThread(handler, badParser, url(badNumber)).start();
			Feed.idleUntil(() -> messages.size() > 1);
			badNumber.stop(0);
			assertFalse(badParser.isParseOK());
			assertEquals("xml and data ERROR", messages.get(1));
		} finally {
			server.stop();
		}
	}

	@Test
	public void menuItemParserReadsItsOwnMenuFeed() throws Exception {
		// The second voce gives only nome, an empty testo_scorrevole and pagine, and the empty
		// element reads back as null.
		HttpServer server = serve("<menu><voce><nome>Fisco</nome><testo_scorrevole>Oggi in breve</testo_scorrevole><color>#000000</color>"
				+ "<background>#FFFFFF</background><pagine>3</pagine><admob>ca-app</admob><analytics>UA-1</analytics></voce>"
				+ "<voce><nome>Lavoro</nome><testo_scorrevole/><pagine>5</pagine></voce></menu>");
		// A non-numeric pagine makes parseOk false.
		HttpServer badNumber = serve("<menu><voce><nome>Fisco</nome><pagine>tre</pagine></voce></menu>");
		try {
			MenuItemParser parser = new MenuItemParser();
			parser.parseXml(url(server));
			assertTrue(parser.parseOk());
			assertEquals(2, parser.getParsedData().size());
			MenuItem fisco = parser.getParsedData().get(0);
			assertEquals(Arrays.asList("Fisco", "Oggi in breve", "#000000", "#FFFFFF", "ca-app", "UA-1"), Arrays.asList(fisco.getNome(),
					fisco.getTestoScorrevole(), fisco.getColor(), fisco.getBackground(), fisco.getAdmob(), fisco.getAnalytics()));
			assertEquals(3, fisco.getPagine());
			assertEquals(5, parser.getParsedData().get(1).getPagine());
			assertEquals(null, parser.getParsedData().get(1).getTestoScorrevole());

			MenuItemParser badParser = new MenuItemParser();
			badParser.parseXml(url(badNumber));
			assertFalse(badParser.parseOk());
		} finally {
			server.stop(0);
			badNumber.stop(0);
		}
	}

	@Test
	public void paginateArticleLengthCutsAtWhitespaceAndAddsTheAdPage() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		try {
			// Post 304 is the last, so opening it starts no later load that could append pages
			// during the test; before marks where the new pages begin.
			SingleActivity activity = ArticleTest.openArticle(304);
			int before = activity.articleFragments.size();
			StringBuilder text = new StringBuilder();
			// The loop makes 150 ten-character words, 1500 characters in all, with word k at
			// indexes 10k to 10k+8 and its separator at 10k+9. A newline replaces the separator at
			// index 759.
			for (int i = 0; i < 150; i++) text.append(i == 75 ? "abcdefghi\n" : "abcdefghi ");
			Article article = new Article();
			article.setPhoto("http://localhost:8089/photo?id=5");
			article.setTesto(text.toString());
			article.setNextPost(7);

			activity.paginateArticleLength(article);
			List<Fragment> added = activity.articleFragments.subList(before, activity.articleFragments.size());
			List<Integer> lengths = new ArrayList<Integer>();
			for (Fragment page : added.subList(0, added.size() - 1)) lengths.add(ArticleTest.text(page).length());
			// Page one takes indexes 0 to 198 and stops before the space at 199. Each cut drops
			// that one whitespace character, so page two runs from 200 to 798, page three from 800
			// to 1398, and page four holds the last 100. That keeps 1497 of 1500 characters, and
			// the newline at 759 falls inside page two.
			assertEquals(Arrays.asList(199, 599, 599, 100), lengths);
			assertTrue(added.get(added.size() - 1) instanceof ADFragmentPage);
			// currentArticle takes the article's next post.
			assertEquals(7, activity.currentArticle);
		} finally {
			server.stop();
		}
	}

	static FragmentActivity host() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		FrameLayout container = new FrameLayout(activity);
		// The container gets this id so that fragment transactions and carousel can find it.
		container.setId(0x1234);
		activity.setContentView(container);
		return activity;
	}

	/** A carousel card that knows its name and keeps it in its saved state. */
	public static class Card extends Fragment {
		String name;

		/**
		 * The framework recreates the fragment through this public no-argument constructor, and
		 * name then comes back from the saved state in onCreate.
		 */
		public Card() {}

		Card(String name) {
			this.name = name;
		}

		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			if (state != null) name = state.getString("name");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			TextView view = new TextView(getActivity());
			view.setId(android.R.id.text1);
			view.setText(name);
			return view;
		}

		@Override
		public void onSaveInstanceState(Bundle out) {
			// Saving name here is what lets a recreated card show its name again.
			out.putString("name", name);
		}
	}

	/** An endless carousel of cards with those names, put on the screen. */
	static CarouselStateViewPager carousel(FragmentActivity activity, int id, String... names) {
		List<Fragment> cards = new ArrayList<Fragment>();
		for (String name : names) cards.add(new Card(name));
		CarouselStatePageAdapter adapter = new CarouselStatePageAdapter(activity.getSupportFragmentManager(), cards);
		CarouselStateViewPager pager = new CarouselStateViewPager(activity);
		pager.setId(id);
		// The same adapter is given to both setInfAdapter and setAdapter, and each carousel gets
		// its own view id. Idling lets the pager make its first pages.
		pager.setInfAdapter(adapter);
		pager.setAdapter(adapter);
		((ViewGroup) activity.findViewById(0x1234)).addView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	/** The name on the page that the carousel shows now. */
	static String shown(CarouselStateViewPager pager) {
		View page = ((Card) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
		// The shown card's view must be attached to this pager, not merely created.
		assertSame(pager, page.getParent());
		return ((TextView) page.findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void carouselStateViewPagerIsEndless() {
		FragmentActivity activity = host();
		CarouselStateViewPager pager = carousel(activity, 0x1235, "a", "b", "c", "d", "e");
		// The pager starts at 500. With five cards, the results match position mod 5: 500 is a,
		// 499 is e, and 506, reached after seven steps right, is b (506 mod 5 = 1).
		assertEquals(500, pager.getCurrentItem());
		pager.setLeftyItem();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("e", shown(pager));
		for (int i = 0; i < 7; i++) pager.setRightyItem();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b", shown(pager));

		// two cards stand at the three pages that are kept alive, each page with its own
		CarouselStateViewPager shortOne = carousel(activity, 0x1236, "a", "b");
		// With two cards, three steps right show b, a, b, and one step back shows a.
		for (int i = 0; i < 3; i++) {
			shortOne.setRightyItem();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i % 2 == 0 ? "b" : "a", shown(shortOne));
		}
		shortOne.setLeftyItem();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a", shown(shortOne));
	}

	@Test
	public void adFragmentFotoPagePutsTheAdInItsLayout() {
		FragmentActivity activity = host();
		// The ad unit id is passed in through the constructor.
		ADFragmentFotoPage page = new ADFragmentFotoPage("ca-app-pub-foto");
		activity.getSupportFragmentManager().beginTransaction().add(0x1234, page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		ViewGroup adv = (ViewGroup) page.getView().findViewById(R.id.adv);
		assertTrue(adv.getChildAt(0) instanceof AdView);
		page.sentMessage("incoming stop");

		// a recreate makes the page anew, as the framework does, from what it saved
		Fragment.SavedState saved = activity.getSupportFragmentManager().saveFragmentInstanceState(page);
		// Fragment.instantiate uses the no-argument constructor, so the ad unit id can only come
		// back from the saved state, and the ad text shows it.
		Fragment again = Fragment.instantiate(activity, ADFragmentFotoPage.class.getName());
		again.setInitialSavedState(saved);
		activity.getSupportFragmentManager().beginTransaction().replace(0x1234, again).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		TextView ad = (TextView) ((ViewGroup) again.getView().findViewById(R.id.adv)).getChildAt(0);
		assertEquals("Pubblicità ca-app-pub-foto", ad.getText().toString());
	}

	@Test
	public void stringJustifierSpreadsTheMissingCharactersOverTheGaps() {
		StringJustifier justifier = new StringJustifier();
		justifier.field_width = 12;
		// At width 12, "a b c d" is 5 characters short across 3 gaps. 5 / 3 gives each gap 1, and
		// the 2 left over go to the leftmost gaps, so the gaps get 2, 2 and 1 underscores. Text as
		// long as the width, or longer, comes back unchanged.
		assertEquals("a__ b__ c_ d", justifier.jusify("a b c d"));
		justifier.field_width = 7;
		assertEquals("a b c d e", justifier.jusify("a b c d e"));
		justifier.field_width = 9;
		assertEquals("a b c d e", justifier.jusify("a b c d e"));
	}

	@Test
	@Config(qualifiers = "w400dp-h600dp-xhdpi")
	public void mgNetViewGestorMeasuresTheScreen() {
		MgNetViewGestor gestor = new MgNetViewGestor(Robolectric.setupActivity(FragmentActivity.class));
		// At xhdpi, density 2, w400dp gives 800 px of width; dipToPx(16) is 32 and pxToDip(32) is
		// 16.
		assertEquals(800, gestor.displayWidth());
		assertEquals(32f, gestor.dipToPx(16), 0f);
		assertEquals(16f, gestor.pxToDip(32), 0f);
		assertEquals(600, gestor.ratio4_3Height(gestor.displayWidth()));
		// A 4:3 shape 800 wide is 600 high, and 301 * 4 / 3 = 401.33 is cut to 401. The aspect
		// ratio is 800 over the 1200 px that h600dp gives.
		assertEquals(401, gestor.ratio4_3Width(301));
		assertEquals(800f / 1200f, gestor.screenAspectRatio(), 0.001f);
		// This phone configuration does not count as a tablet.
		assertFalse(gestor.isTablet());
	}
}
