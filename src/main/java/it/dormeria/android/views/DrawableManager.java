package it.dormeria.android.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches images by URL on a worker thread and keeps each one in a cache by URL, so an image
 * asked for again is set at once.
 */
public class DrawableManager
{
	private final Map<String, Drawable> drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());

	/**
	 * The image is set into imageView on the UI thread once it has arrived; a failed fetch leaves
	 * imageView as it is.
	 */
	public void fetchDrawableOnThread(final String urlString, final ImageView imageView)
	{
		Drawable cached = drawableMap.get(urlString);
		if (cached != null)
		{
			imageView.setImageDrawable(cached);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message message)
			{
				if (message.obj != null) imageView.setImageDrawable((Drawable) message.obj);
			}
		};
		new Thread()
		{
			@Override
			public void run()
			{
				handler.sendMessage(handler.obtainMessage(1, fetchDrawable(urlString)));
			}
		}.start();
	}

	private Drawable fetchDrawable(String urlString)
	{
		try
		{
			InputStream is = new URL(urlString).openStream();
			try
			{
				Drawable drawable = Drawable.createFromStream(is, "src");
				if (drawable != null) drawableMap.put(urlString, drawable);
				return drawable;
			}
			finally
			{
				is.close();
			}
		}
		catch (IOException e)
		{
			Log.v("DrawableManager", e.toString() + " " + urlString);
			return null;
		}
	}
}
