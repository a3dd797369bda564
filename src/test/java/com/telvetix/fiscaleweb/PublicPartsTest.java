package com.telvetix.fiscaleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

/** J12: the public parts that no screen uses, each through a caller of its own. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {
	private static final String FEED = "http://localhost:8089/feed?";

	@Test
	public void articleParserAndParserThreadReadAFeedOrReportItBroken() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		try {
			ArticleParser parser = new ArticleParser();
			parser.parseXml(FEED + "t=single&pId=203");
			assertTrue(parser.isParseOK());
			assertEquals("Pensioni, come si calcola l'assegno", parser.getParsedData().get(0).getTitolo());
			assertEquals(204, parser.getParsedData().get(0).getNextPost());

			List<String> messages = new ArrayList<String>();
			Handler handler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					messages.add(msg.getData().getString("message"));
				}
			};
			ArticleParser broken = new ArticleParser();
			new ParserThread(handler, broken, FEED + "t=single&pId=999").start();
			Feed.idleUntil(() -> !messages.isEmpty());
			assertFalse(broken.isParseOK());
			assertEquals("xml and data ERROR", messages.get(0));
		} finally {
			server.stop();
		}
	}

	@Test
	public void menuItemParserReadsItsOwnMenuFeed() throws Exception {
		byte[] menu = ("<menu><voce><nome>Fisco</nome><testo_scorrevole>Oggi in breve</testo_scorrevole><color>#000000</color>"
				+ "<background>#FFFFFF</background><pagine>3</pagine><admob>ca-app</admob><analytics>UA-1</analytics></voce>"
				+ "<voce><nome>Lavoro</nome><pagine>5</pagine></voce></menu>").getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, menu.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(menu);
			}
		});
		server.start();
		try {
			MenuItemParser parser = new MenuItemParser();
			parser.parseXml("http://localhost:" + server.getAddress().getPort() + "/menu");
			assertTrue(parser.parseOk());
			assertEquals(2, parser.getParsedData().size());
			MenuItem fisco = parser.getParsedData().get(0);
			assertEquals(Arrays.asList("Fisco", "Oggi in breve", "#000000", "#FFFFFF", "ca-app", "UA-1"), Arrays.asList(fisco.getNome(),
					fisco.getTestoScorrevole(), fisco.getColor(), fisco.getBaground(), fisco.getAdmob(), fisco.getAnalytics()));
			assertEquals(3, fisco.getPagine());
			assertEquals(5, parser.getParsedData().get(1).getPagine());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void paginateArticleLengthCutsAtWhitespaceAndAddsTheAdPage() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		try {
			SingleActivity activity = ArticleTest.openArticle(304);
			int before = activity.articleFragments.size();
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 150; i++) text.append(i == 75 ? "abcdefghi\n" : "abcdefghi ");
			Article article = new Article();
			article.setPhoto("http://localhost:8089/photo?id=5");
			article.setTesto(text.toString());
			article.setNextPost(7);

			activity.paginateArticleLength(article);
			List<Fragment> added = activity.articleFragments.subList(before, activity.articleFragments.size());
			List<Integer> lengths = new ArrayList<Integer>();
			for (Fragment page : added.subList(0, added.size() - 1)) lengths.add(ArticleTest.text(page).length());
			assertEquals(Arrays.asList(199, 599, 599, 100), lengths);
			assertTrue(added.get(added.size() - 1) instanceof ADFragmentPage);
			assertEquals(7, activity.currentArticle);
		} finally {
			server.stop();
		}
	}

	static FragmentActivity host() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		FrameLayout container = new FrameLayout(activity);
		container.setId(0x1234);
		activity.setContentView(container);
		return activity;
	}

	@Test
	public void carouselStateViewPagerIsEndless() {
		FragmentActivity activity = host();
		List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment(), new Fragment(), new Fragment());
		CarouselStatePageAdapter adapter = new CarouselStatePageAdapter(activity.getSupportFragmentManager(), fragments);
		CarouselStateViewPager pager = new CarouselStateViewPager(activity);
		pager.setId(0x1235);
		pager.setInfAdapter(adapter);
		pager.setAdapter(adapter);
		((ViewGroup) activity.findViewById(0x1234)).addView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(500, pager.getCurrentItem());
		pager.setLeftyItem();
		assertSame(fragments.get(4), adapter.getItem(pager.getCurrentItem()));
		for (int i = 0; i < 7; i++) pager.setRightyItem();
		assertSame(fragments.get(1), adapter.getItem(pager.getCurrentItem()));
	}

	@Test
	public void adFragmentFotoPagePutsTheAdInItsLayout() {
		FragmentActivity activity = host();
		ADFragmentFotoPage page = new ADFragmentFotoPage("ca-app-pub-foto");
		activity.getSupportFragmentManager().beginTransaction().add(0x1234, page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		ViewGroup adv = (ViewGroup) page.getView().findViewById(R.id.adv);
		assertTrue(adv.getChildAt(0) instanceof AdView);
		page.sentMessage("incoming stop");
	}

	@Test
	public void stringJustifierSpreadsTheMissingCharactersOverTheGaps() {
		StringJustifier justifier = new StringJustifier();
		justifier.field_width = 7;
		assertEquals("a__ b__ c__ d__ e ", justifier.jusify("a b c d e"));
		justifier.field_width = 9;
		assertEquals("a b c d e", justifier.jusify("a b c d e"));
	}

	@Test
	@Config(qualifiers = "w400dp-h600dp-xhdpi")
	public void mgNetViewGestorMeasuresTheScreen() {
		MgNetViewGestor gestor = new MgNetViewGestor(Robolectric.setupActivity(FragmentActivity.class));
		assertEquals(800, gestor.displayWidth());
		assertEquals(32f, gestor.dipToPx(16), 0f);
		assertEquals(16f, gestor.pxToDip(32), 0f);
		assertEquals(600, gestor.ratio4_3Height(gestor.displayWidth()));
		assertEquals(401, gestor.ratio4_3Width(301));
		assertEquals(800f / 1200f, gestor.screenAspectRatio(), 0.001f);
		assertFalse(gestor.isTablet());
	}
}
