/*
 * Converts Kotlin lists and maps into org.json trees by recursion, with toJsonArray and
 * toJsonObject calling each other for nested maps and lists. Primitive arrays are first wrapped as
 * lists. Booleans, numbers and strings go in as they are, and any other value is stored as its
 * toString() text, so a DoubleArray, for example, becomes one string.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

fun toJsonArray(list: List<*>): JSONArray {
    val array = JSONArray()

    list.forEach {
        when (it) {
            // Null is stored as JSONObject.NULL so the element keeps its position and the array's
            // length matches the list.
            null -> array.put(JSONObject.NULL)
            is Map<*, *> -> array.put(toJsonObject(it))
            is List<*> -> array.put(toJsonArray(it))
            is Array<*> -> array.put(toJsonArray(it.asList()))
            is IntArray -> array.put(toJsonArray(it.asList()))
            is LongArray -> array.put(toJsonArray(it.asList()))
            is ByteArray -> array.put(toJsonArray(it.asList()))
            is BooleanArray -> array.put(toJsonArray(it.asList()))
            is Boolean, is Number, is String -> array.put(it)
            else -> {
                // fallback to string conversion
                array.put(it.toString())
            }
        }
    }

    return array
}

fun toJsonObject(map: Map<*, *>): JSONObject {
    val obj = JSONObject()

    // Keys become text through toString(), so a null key becomes "null", and two keys with the
    // same text leave only the later value.
    map.forEach { (k, v) ->
        val key = k.toString()

        when (v) {
            // JSONObject.NULL keeps the key present, whereas putting a plain null into a
            // JSONObject removes the key.
            null -> obj.put(key, JSONObject.NULL)
            is Map<*, *> -> obj.put(key, toJsonObject(v))
            is List<*> -> obj.put(key, toJsonArray(v))
            is Array<*> -> obj.put(key, toJsonArray(v.asList()))
            is IntArray -> obj.put(key, toJsonArray(v.asList()))
            is LongArray -> obj.put(key, toJsonArray(v.asList()))
            is ByteArray -> obj.put(key, toJsonArray(v.asList()))
            is BooleanArray -> obj.put(key, toJsonArray(v.asList()))
            is Boolean, is Number, is String -> obj.put(key, v)
            else -> {
                // fallback to string conversion
                obj.put(key, v.toString())
            }
        }
    }

    return obj
}
