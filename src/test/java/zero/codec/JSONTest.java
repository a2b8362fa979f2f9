/*
 * Checks the JSON wrapper, which holds either a JSONObject in jo or a JSONArray in ja. It covers
 * decoding, typed get and set by key or index, nested access and clone.
 */
package zero.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JSONTest {

	@Test
	public void decodesObjectsArraysAndNothingElse() {
		JSON object = new JSON();
		assertTrue(object.decode("{\"a\":1}"));
		assertTrue(object.has("a"));
		// Decoding an object leaves ja null; decoding an array later clears jo, so one instance
		// can switch kind.
		assertNull(object.ja);
		assertTrue(object.decode("[4]"));
		assertEquals("[4]", object.toString());
		assertNull(object.jo);

		JSON array = new JSON();
		assertTrue(array.decode("[1,2,3]"));
		assertEquals(3, array.length());
		assertNull(array.jo);

		JSON neither = new JSON();
		assertFalse(neither.decode("plain text"));
		// A failed decode returns false and leaves toString null.
		assertNull(neither.toString());
	}

	@Test
	public void typedGetAndSetOnKeysAndIndexes() {
		JSON object = new JSON();
		object.decode("{\"s\":\"x\",\"n\":null}");
		object.setInt("i", 7);
		object.setLong("l", 1L << 40);
		object.setBoolean("b", true);
		object.setString("t", "y");
		assertEquals("x", object.getString("s"));
		// A JSON null and a missing key both read as a null string.
		assertNull(object.getString("n"));
		assertNull(object.getString("missing"));
		assertEquals(7, object.getInt("i"));
		assertEquals(1L << 40, object.getLong("l"));
		assertTrue(object.getBoolean("b"));
		assertEquals("y", object.getString("t"));
		// Reads of the wrong type give 0 or false instead of throwing.
		assertEquals(0, object.getInt("s"));
		assertFalse(object.getBoolean("s"));

		JSON array = new JSON();
		array.decode("[null]");
		// Index 1 is one past the end of "[null]", so each set here appends in turn.
		array.setString(1, "z");
		array.setInt(2, 3);
		array.setLong(3, 1L << 40);
		array.setBoolean(4, true);
		assertNull(array.getString(0));
		assertEquals("z", array.getString(1));
		assertEquals(3, array.getInt(2));
		assertEquals(1L << 40, array.getLong(3));
		assertTrue(array.getBoolean(4));
		assertEquals(0, array.getInt(1));
	}

	@Test
	public void nestedObjectsArraysAndClone() {
		JSON root = new JSON();
		root.decode("{\"o\":{\"k\":1},\"a\":[[2],{\"k\":3}]}");
		assertEquals(1, root.getJSON("o").getInt("k"));
		assertEquals(2, root.getJSON("a").getJSON(0).getInt(0));
		assertEquals(3, root.getJSON("a").getJSON(1).getInt("k"));
		assertNull(root.getJSON("missing"));

		JSON copy = root.clone();
		copy.setJSON("o", root.getJSON("a"));
		// getJSON wraps the nested object without copying it, so this write changes root, as the
		// toString check shows.
		root.getJSON("o").setInt("k", 5);
		// The clone stays apart from root: its "o" still holds the array assigned above.
		assertEquals(2, copy.getJSON("o").getJSON(0).getInt(0));
		assertEquals(5, root.getJSON("o").getInt("k"));
		assertEquals("{\"o\":{\"k\":5},\"a\":[[2],{\"k\":3}]}", root.toString());
	}
}
