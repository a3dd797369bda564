/*
 * Stand-in for the AdMob SDK's AdSize (com.google.ads), which can't be had here: the two sizes the
 * app asks for, in dp. A width of -1 fills the parent's width.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
