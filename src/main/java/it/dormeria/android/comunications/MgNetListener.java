/*
 * Callback contract with one method that receives a message string.
 */
package it.dormeria.android.comunications;

public interface MgNetListener {

	public void sentMessage(String message);

}
