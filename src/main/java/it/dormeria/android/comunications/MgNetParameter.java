/*
 * Contract for looking up a string value by its string name.
 */
package it.dormeria.android.comunications;

public interface MgNetParameter {


	String getParameter(String name);
}
