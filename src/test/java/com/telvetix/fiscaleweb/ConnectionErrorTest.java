/*
 * Robolectric tests of what the home and article screens do when the network is down or the feed
 * fails. Each case ends in a dialog whose message begins with one of two texts. Its positive
 * button finishes the activity and restarts the same one; its neutral button only finishes it.
 * disconnect makes the connectivity service report no active network and disconnected mobile and
 * Wi-Fi. Tests that need a reply start their own feed server.
 */
package com.telvetix.fiscaleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import newsfeed.NewsFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** No network, and a feed that fails, end in a dialog whose buttons retry or leave. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionErrorTest {
	private static final String NO_NETWORK = "Non è stato possibile reperire le informazioni da internet";
	private static final String SERVER_ERROR = "Si è verificato un errore nel reperire le informazioni dai nostri server";

	private static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					true, NetworkInfo.State.DISCONNECTED));
		}
	}

	/** Shows the dialog's message, then clicks the button and checks the activity's answer. */
	private static void assertDialog(Activity activity, String message, int button, boolean restarted) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is used as the failure text, so a wrong dialog shows what it
		// actually said.
		assertTrue(shadowOf(dialog).getMessage().toString(), shadowOf(dialog).getMessage().toString().startsWith(message));
		// The positive button is labelled RIPROVA and any other button ESCI.
		assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "RIPROVA" : "ESCI", dialog.getButton(button).getText());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// restarted holds only when an activity was started and its component is the activity's
		// own. When none was started, the && stops before the null is read.
		assertEquals(restarted, next != null && next.getComponent().equals(activity.getIntent().getComponent()));
	}

	@Test
	public void homeWithoutNetworkRetriesOrLeaves() {
		disconnect();
		// Each setupActivity call makes a new activity, so the latest dialog belongs to that
		// activity.
		assertDialog(Robolectric.setupActivity(CategoryTab.class), NO_NETWORK, AlertDialog.BUTTON_POSITIVE, true);
		assertDialog(Robolectric.setupActivity(CategoryTab.class), NO_NETWORK, AlertDialog.BUTTON_NEUTRAL, false);
	}

	@Test
	public void articleWithoutNetworkRetriesOrLeaves() {
		disconnect();
		assertDialog(Robolectric.setupActivity(SingleActivity.class), NO_NETWORK, AlertDialog.BUTTON_POSITIVE, true);
		assertDialog(Robolectric.setupActivity(SingleActivity.class), NO_NETWORK, AlertDialog.BUTTON_NEUTRAL, false);

		// a tablet with Wi-Fi only has no mobile network at all
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null entry for the mobile network, as on a device without mobile data, must still
		// count as no network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertDialog(Robolectric.setupActivity(SingleActivity.class), NO_NETWORK, AlertDialog.BUTTON_NEUTRAL, false);
	}

	@Test
	public void homeWithNoServerShowsServerError() throws Exception {
		// No server is started here, so the home feed request fails and the server error appears
		// rather than the no-network one.
		CategoryTab home = Robolectric.setupActivity(CategoryTab.class);
		Feed.idleUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(SERVER_ERROR));
		assertDialog(home, SERVER_ERROR, AlertDialog.BUTTON_POSITIVE, true);
	}

	@Test
	public void articleThatFailsToParseShowsServerError() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		// Post 999 comes back as a feed the parser rejects. The finally block stops the server
		// even when an assertion fails, because this class has no @After.
		try {
			SingleActivity article = Robolectric.buildActivity(SingleActivity.class, ArticleTest.articleIntent(999)).setup().get();
			Feed.idleUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(SERVER_ERROR));
			assertDialog(article, SERVER_ERROR, AlertDialog.BUTTON_NEUTRAL, false);
		} finally {
			server.stop();
		}
	}
}
