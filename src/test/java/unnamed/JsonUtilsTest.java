/*
 * Checks JsonUtilsKt.toJsonObject and toJsonArray on one mixed map holding a null value, a nested
 * map, nested lists, an Object[] array and a non-string key with a StringBuilder value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilsTest {
    @Test
    public void nestedMapsListsArraysAndNulls() throws Exception {
        Map<String, Object> inner = new HashMap<>();
        inner.put("n", 2);
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("s", "x");
        map.put("nil", null);
        map.put("map", inner);
        map.put("list", Arrays.asList(1, null, Arrays.asList("a", true)));
        map.put("arr", new Object[]{inner, 1.5});
        // The Integer key and StringBuilder value test conversion by text: they are read back as
        // key "7" with value "sb".
        map.put(7, new StringBuilder("sb"));

        JSONObject obj = JsonUtilsKt.toJsonObject(map);
        // isNull alone also passes for a missing key, so has first proves the null entry was kept
        // as JSON null rather than dropped.
        assertTrue(obj.has("nil"));
        assertTrue(obj.isNull("nil"));
        assertEquals(2, obj.getJSONObject("map").getInt("n"));
        JSONArray list = obj.getJSONArray("list");
        assertTrue(list.isNull(1));
        assertEquals("a", list.getJSONArray(2).getString(0));
        assertEquals(true, list.getJSONArray(2).getBoolean(1));
        assertEquals(2, obj.getJSONArray("arr").getJSONObject(0).getInt("n"));
        assertEquals("sb", obj.getString("7"));

        // The same map inside a list, with a String[] beside it, checks that toJsonArray converts
        // nested elements too.
        JSONArray top = JsonUtilsKt.toJsonArray(Arrays.asList(map, new String[]{"q"}));
        assertEquals("x", top.getJSONObject(0).getString("s"));
        assertEquals("q", top.getJSONArray(1).getString(0));
    }
}
