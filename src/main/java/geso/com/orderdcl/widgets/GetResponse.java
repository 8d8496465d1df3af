/*
 * Callback receiving the result text and a success flag; MyAsyncTask calls it from onPostExecute.
 */
package geso.com.orderdcl.widgets;

public interface GetResponse {
	public void getData(String result, boolean success);
}
