/*
 * Stand-in for the engine's JSON object (its own JSON library is not in the tree): hands on to
 * Android's org.json, with unchecked exceptions. getJSONObject gives a view of the same nested
 * object, so changes made through it are seen by the parent.
 */
package com.ralvavex.screen.json;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSONObject {
	final org.json.JSONObject json;

	public JSONObject() {
		this(new org.json.JSONObject());
	}

	public JSONObject(String source) {
		try {
			json = new org.json.JSONObject(source);
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/** The names of the object's keys, or null when it has none. */
	public static String[] getNames(JSONObject object) {
		List<String> names = new ArrayList<String>();
		for (Iterator<String> keys = object.json.keys(); keys.hasNext();) {
			names.add(keys.next());
		}
		return names.isEmpty() ? null : names.toArray(new String[0]);
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public JSONObject put(String key, Object value) {
		try {
			json.put(key, unwrap(value));
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		return this;
	}

	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).json;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).json;
		}
		return value;
	}

	public Object remove(String key) {
		return json.remove(key);
	}

	public String getString(String key) {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public int getInt(String key) {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public double getDouble(String key) {
		try {
			return json.getDouble(key);
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public boolean getBoolean(String key) {
		try {
			return json.getBoolean(key);
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public JSONObject getJSONObject(String key) {
		try {
			return new JSONObject(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public JSONArray getJSONArray(String key) {
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
