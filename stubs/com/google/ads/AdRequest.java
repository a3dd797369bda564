/*
 * Stand-in for the AdMob SDK's AdRequest (com.google.ads), which can't be had here: an empty
 * request, as the app sends no targeting.
 */
package com.google.ads;

public class AdRequest {
}
