/* Stand-in for the engine's JSON array: hands on to Android's org.json, with unchecked exceptions. */
package com.ralvavex.screen.json;

import org.json.JSONException;

public class JSONArray {
	final org.json.JSONArray json;

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public String getString(int index) {
		try {
			return json.getString(index);
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public JSONObject getJSONObject(int index) {
		try {
			return new JSONObject(json.getJSONObject(index));
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
