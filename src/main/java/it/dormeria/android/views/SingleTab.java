/*
 * Declares an empty class with no fields or methods.
 */
package it.dormeria.android.views;

public class SingleTab
{
}
