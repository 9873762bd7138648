/*
 * Round-trips every kind of value KeyValueStore keeps: plain typed values, nested maps, string
 * lists, and values and maps encrypted with an IV. It then checks what each getter returns for a
 * key that was never set.
 */
package device.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** KeyValueStore over the SharedPreferences of the application CoreManager holds. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void storesTypedValuesMapsListsAndEncryptedValues() {
        KeyValueStore store = new KeyValueStore();
        store.putString("s", "text");
        store.putInt("i", 7);
        store.putBoolean("b", true);
        store.putFloat("f", 1.5f);
        assertEquals("text", store.getString("s"));
        assertEquals(7, store.getInt("i"));
        assertTrue(store.getBoolean("b"));
        assertEquals(1.5f, store.getFloat("f"), 0f);

        Map<String, Object> inner = new HashMap<>();
        inner.put("k", "v");
        Map<String, Object> map = new HashMap<>();
        map.put("a", "1");
        map.put("nested", inner);
        store.putMap("m", map);
        assertEquals(map, store.getMapObject("m"));
        // The nested map comes back as a HashMap, not as a JSON object.
        assertTrue(store.getMapObject("m").get("nested") instanceof HashMap);
        store.putMapEntry("m", "b", "2");
        store.removeMapEntry("m", "a");
        assertEquals("2", store.getMapValue("m", "b"));
        assertNull(store.getMapValue("m", "a"));
        // putMapEntry on an absent key creates the map.
        store.putMapEntry("fresh", "x", "y");
        assertEquals("y", store.getMapValue("fresh", "x"));

        store.appendListItem("l", "one");
        store.appendListItem("l", "two");
        store.appendListItem("l", "three");
        store.removeListItem("l", "two");
        // After "two" is removed by value, "three" moves to index 1.
        assertEquals("three", store.getStringAt("l", 1));
        store.removeListItemAt("l", 0);
        assertEquals(Arrays.asList("three"), store.getList("l"));
        // An index past the end gives null rather than throwing.
        assertNull(store.getStringAt("l", 1));

        store.putEncrypted("e", "iv-1", "secret text");
        // The stored text differs from the plain text, and decrypting with another IV does not
        // give the plain text back.
        assertNotEquals("secret text", store.getString("e"));
        assertEquals("secret text", store.getDecrypted("e", "iv-1"));
        assertNotEquals("secret text", store.getDecrypted("e", "iv-2"));
        store.putEncryptedMap("em", map, "iv-1");
        assertEquals(map, store.getMap("em", "iv-1"));

        store.remove("s");
        // A removed key reads as "", the same as a missing one.
        assertEquals("", store.getString("s"));
    }

    @Test
    public void missingKeysGiveEmptyValues() {
        KeyValueStore store = new KeyValueStore();
        // Missing maps and lists give null, while decrypted and plain strings give "". Removing
        // from a missing list or map does not throw.
        assertNull(store.getMapObject("none"));
        assertNull(store.getList("none"));
        assertNull(store.getMap("none", "iv"));
        assertEquals("", store.getDecrypted("none", "iv"));
        store.removeListItem("none", "x");
        store.removeMapEntry("none", "x");
        assertEquals("", store.getString("none"));
    }
}
