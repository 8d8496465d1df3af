/*
 * Wraps Android's org.json array so every parse or element-access failure reaches callers as the
 * app's checked JSONException, with the org.json exception kept as its cause.
 */
package geso.com.orderdcl.json;

/**
 * The app's JSON array; parsing is handed on to Android's org.json.
 */
public class JSONArray {
	private final org.json.JSONArray array;

	public JSONArray(String json) throws JSONException {
		try {
			array = new org.json.JSONArray(json);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int length() {
		return array.length();
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(array.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
