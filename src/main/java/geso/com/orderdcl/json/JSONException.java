/*
 * A checked exception whose message is copied from the cause it wraps.
 */
package geso.com.orderdcl.json;

public class JSONException extends Exception {
	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
