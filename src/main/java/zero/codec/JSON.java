/*
 * Wraps a single org.json object or array in one holder whose typed getters and setters swallow
 * JSONException and return null, false or 0 instead. decode fills one of the two public fields,
 * trying an object first and then an array. Key-based calls use jo and index-based calls use ja,
 * so a holder must contain the matching kind. getJSON wraps a nested value in a new holder around
 * the same org.json instance, so writes through the child show in the parent.
 */
package zero.codec;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON {

	/**
	 * A successful decode sets exactly one of jo and ja; a failed decode leaves both as they were.
	 */
	public JSONObject jo;
	public JSONArray ja;

	/**
	 * For example, "[1,2]" fails as an object, so it is parsed again as an array and jo is set to
	 * null.
	 */
	public boolean decode(String jsonstr) {
		try {
			jo = new JSONObject(jsonstr);
			ja = null;
			return true;
		} catch (JSONException e) {
			try {
				ja = new JSONArray(jsonstr);
				jo = null;
				return true;
			} catch (JSONException e1) {
			}
		}
		return false;
	}

	/**
	 * jo takes priority; a holder with neither field set gives null.
	 */
	public String toString() {
		if (jo == null)
			if (ja == null)
				return null;
			else
				return ja.toString();
		else
			return jo.toString();
	}

	/**
	 * The copy is rebuilt from text, so it shares no structures with this holder; an empty holder
	 * gives an empty copy.
	 */
	public JSON clone() {
		JSON j = new JSON();
		if (toString() != null)
			j.decode(toString());
		return j;
	}

	public boolean has(String key) {
		return jo.has(key);
	}

	public int length() {
		return ja.length();
	}

	public String getString(String key) {
		// isNull is true both for a missing key and for a JSON null, and both cases give null.
		if (jo.isNull(key))
			return null;
		try {
			return jo.getString(key);
		} catch (JSONException e) {
		}
		return null;
	}

	public void setString(String key, String value) {
		try {
			jo.put(key, value);
		} catch (JSONException e) {
		}
	}

	public String getString(int index) {
		if (ja.isNull(index))
			return null;
		try {
			return ja.getString(index);
		} catch (JSONException e) {
		}
		return null;
	}

	public void setString(int index, String value) {
		try {
			// An index past the end pads the array with JSON nulls up to that position.
			ja.put(index, value);
		} catch (JSONException e) {
		}
	}

	public boolean getBoolean(String key) {
		try {
			return jo.getBoolean(key);
		} catch (JSONException e) {
		}
		return false;
	}

	public void setBoolean(String key, boolean value) {
		try {
			jo.put(key, value);
		} catch (JSONException e) {
		}
	}

	public boolean getBoolean(int index) {
		try {
			return ja.getBoolean(index);
		} catch (JSONException e) {
		}
		return false;
	}

	public void setBoolean(int index, boolean value) {
		try {
			ja.put(index, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * A missing or non-numeric value gives 0, the same result as a stored 0.
	 */
	public int getInt(String key) {
		try {
			return jo.getInt(key);
		} catch (JSONException e) {
		}
		return 0;
	}

	public void setInt(String key, int value) {
		try {
			jo.put(key, value);
		} catch (JSONException e) {
		}
	}

	public int getInt(int index) {
		try {
			return ja.getInt(index);
		} catch (JSONException e) {
		}
		return 0;
	}

	public void setInt(int index, int value) {
		try {
			ja.put(index, value);
		} catch (JSONException e) {
		}
	}

	public long getLong(String key) {
		try {
			return jo.getLong(key);
		} catch (JSONException e) {
		}
		return 0;
	}

	public void setLong(String key, long value) {
		try {
			jo.put(key, value);
		} catch (JSONException e) {
		}
	}

	public long getLong(int index) {
		try {
			return ja.getLong(index);
		} catch (JSONException e) {
		}
		return 0;
	}

	public void setLong(int index, long value) {
		try {
			ja.put(index, value);
		} catch (JSONException e) {
		}
	}

	public Iterator<String> getIterator() {
		return jo.keys();
	}

	public JSON getJSON(String key) {
		JSONObject o = null;
		try {
			o = jo.getJSONObject(key);
		} catch (JSONException e1) {
		}
		// Only when the value is not an object is an array tried; if it is neither, null is
		// returned.
		if (o == null) {
			JSONArray a = null;
			try {
				a = jo.getJSONArray(key);
			} catch (JSONException e) {
			}
			if (a == null)
				return null;
			JSON json = new JSON();
			json.ja = a;
			return json;
		} else {
			JSON json = new JSON();
			json.jo = o;
			return json;
		}
	}

	public JSON getJSON(int index) {
		JSONObject o = null;
		try {
			o = ja.getJSONObject(index);
		} catch (JSONException e1) {
		}
		if (o == null) {
			JSONArray a = null;
			try {
				a = ja.getJSONArray(index);
			} catch (JSONException e) {
			}
			if (a == null)
				return null;
			JSON json = new JSON();
			json.ja = a;
			return json;
		} else {
			JSON json = new JSON();
			json.jo = o;
			return json;
		}
	}

	/**
	 * value must be non-null; if it has neither field set, the key is left unchanged.
	 */
	public void setJSON(String key, JSON value) {
		// if storing the object fails, fall back to the array
		if (value.jo != null)
			try {
				jo.put(key, value.jo);
				return;
			} catch (JSONException e) {
			}
		if (value.ja != null)
			try {
				jo.put(key, value.ja);
			} catch (JSONException e) {
			}
	}
}
