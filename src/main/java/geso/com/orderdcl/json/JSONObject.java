/*
 * Wraps an org.json object and turns each failed typed read, such as a missing key or a value that
 * cannot be converted, into the app's JSONException.
 */
package geso.com.orderdcl.json;

/**
 * The app's JSON object; values are read through Android's org.json.
 */
public class JSONObject {
	private final org.json.JSONObject object;

	/**
	 * Package-private, so wrappers come from this package, as JSONArray.getJSONObject makes them.
	 */
	JSONObject(org.json.JSONObject object) {
		this.object = object;
	}

	public String getString(String name) throws JSONException {
		try {
			return object.getString(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public double getDouble(String name) throws JSONException {
		try {
			return object.getDouble(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int getInt(String name) throws JSONException {
		try {
			return object.getInt(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
