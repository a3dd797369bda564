package com.telvetix.fiscaleweb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import newsfeed.NewsFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): brings up the news feed stand-in, opens the home screen on a
 * 720 by 1280 phone in Robolectric's native graphics mode (robolectric.properties), waits for the
 * menu, the home feed and the images, and saves the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		NewsFeedServer server = NewsFeedServer.start();
		try {
			CategoryTab home = HomeScreenTest.openHome();
			ImageView tab = (ImageView) ((ViewGroup) home.findViewById(R.id.menu_tabs)).getChildAt(0);
			Feed.idleUntil(() -> tab.getDrawable() != null && HomeScreenTest.photosShown(home));
			View screen = home.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("The home screen is in target/screen.png");
		} finally {
			server.stop();
		}
	}
}
