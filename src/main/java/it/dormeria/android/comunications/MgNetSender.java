/*
 * Contract with one method that maps a response string to a returned string.
 */
package it.dormeria.android.comunications;

public interface MgNetSender {

	public String getData(String response);
	
}
