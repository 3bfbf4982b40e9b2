/*
 * Converts between plain Java objects and org.json values by reflecting over a class's own
 * declared fields, ignoring superclass fields. typeCategory sorts a field type into a numbered
 * group. readJsonField (used by fromJson) and toJsonObject (used by toJsonString) each switch on
 * that group, so both directions stay in step only while the numbering matches. Nested JSON
 * objects and arrays become HashMap and ArrayList trees through the mutually recursive toMap and
 * toList. Fields in the last group, such as other custom classes, are set to null when reading and
 * left out when writing.
 */
package app.rtc.protocol;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Hand rolled json mapping framework
 */
public class JsonMapper {

    /**
     * Checks run in order and the first match wins. Text and char give 0, int-sized types 1, long
     * 2, float 3, double 4, boolean 5, Java arrays 6, JSONArray 8, List 9 and Map 10. Anything
     * else, including a null type, gives 11. For example, ArrayList reaches 9 and HashMap reaches
     * 10.
     */
    public static int typeCategory(Class<?> Type) {
        if (Type != null && (String.class.isAssignableFrom(Type)
                || Character.class.isAssignableFrom(Type)
                || char.class.isAssignableFrom(Type) || char.class.isAssignableFrom(Type)))
            return 0;

        if (Type != null && (byte.class.isAssignableFrom(Type)
                || short.class.isAssignableFrom(Type)))
            return 1;
        // Boxed Byte and Short join int here; other boxed numbers fall through to the long, float
        // and double checks below.
        if (Type != null && (int.class.isAssignableFrom(Type)
                || Integer.class.isAssignableFrom(Type)
                || Byte.class.isAssignableFrom(Type) || Short.class.isAssignableFrom(Type)
                || int.class.isAssignableFrom(Type) || byte.class
                .isAssignableFrom(Type) || short.class
                .isAssignableFrom(Type)))
            return 1;
        if (Type != null && (long.class.isAssignableFrom(Type) || Long.class
                .isAssignableFrom(Type)))
            return 2;
        if (Type != null && (float.class.isAssignableFrom(Type) || Float.class
                .isAssignableFrom(Type)))
            return 3;
        if (Type != null && (double.class.isAssignableFrom(Type) || Double.class
                .isAssignableFrom(Type)))
            return 4;
        if (Type != null && (boolean.class.isAssignableFrom(Type) || Boolean.class
                .isAssignableFrom(Type) || boolean.class.isAssignableFrom(Type)))
            return 5;
        if (Type != null && Type.isArray())
            return 6;// 数组类型
        if (Type != null && Collections.class.isAssignableFrom(Type))
            return 7;
        if (Type != null && JSONArray.class.isAssignableFrom(Type))
            return 8;// json数组
        if (Type != null && List.class.isAssignableFrom(Type))
            return 9;// list
        if (Type != null && Map.class.isAssignableFrom(Type))
            return 10;// map
        return 11;
    }

    /**
     * Looks up the field's name with the opt getters, which do not throw on a missing key. Numbers
     * then come back as 0 (NaN for float and double) and booleans as false. Strings and arrays
     * come back as null, and lists and maps as empty collections.
     */
    public static Object readJsonField(JSONObject obj, Field f)
            throws JSONException {
        switch (typeCategory(f.getType())) {
            case 0:
                // A char field takes the first character of the string, or '\0' when it is empty
                // or missing. For example, "xyz" gives 'x'.
                if (f.getType() == char.class || f.getType() == Character.class) {
                    String s = obj.optString(f.getName());
                    return s.length() > 0 ? s.charAt(0) : '\0';
                }
                return obj.opt(f.getName());// string
            case 1:
                return obj.optInt(f.getName());// int
            case 2:
                return obj.optLong(f.getName());// long
            case 3:
                return (float) obj.optDouble(f.getName());// float
            case 4:
                return obj.optDouble(f.getName());// double
            case 5:
                return obj.optBoolean(f.getName());// boolean
            case 6:
            case 7:
            case 8:
                return obj.optJSONArray(f.getName());// Array
            case 9:// list
                // A missing or non-array value reaches toList as null and becomes an empty
                // ArrayList. toMap below gives an empty HashMap the same way.
                return JsonMapper.toList(obj.optJSONArray(f.getName()));
            case 10:
                return JsonMapper.toMap(obj.optJSONObject(f.getName()));// Map
            default:
                return null;
        }
    }

    /**
     * Needs a no-argument constructor reachable by newInstance, then fills the declared fields
     * from one parsed JSON object.
     */
    public static <T> T fromJson(String JsonString, Class<T> type)
            throws IllegalAccessException, InstantiationException, JSONException {
        // An empty string is rejected like null, so callers get a NullPointerException for both.
        if (JsonString == null || JsonString.equals("")) {
            throw new NullPointerException("JsonString can't be null");
        }
        T t = type.newInstance();
        Field[] fds = type.getDeclaredFields();
        // The text must start with a JSON object; an array or bare value makes this cast throw
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) new JSONTokener(JsonString).nextValue();
        for (Field f : fds) {
            // Only fields that are both static and final are skipped. A static non-final field is
            // still assigned, which changes it for every instance.
            if (Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers()))
                continue;
            f.setAccessible(true);
            // Keys absent from the JSON reset fields to readJsonField's defaults rather than
            // keeping constructor values.
            f.set(t, readJsonField(jsonObject, f));
        }
        return t;
    }

    /**
     * Copies entries into same-named declared fields of o and returns o itself. A field whose name
     * is not in the map receives null, and keys matching no field are ignored.
     */
    public static Object fillFromMap(Object o, Map<?, ?> map)
            throws IllegalAccessException {
        Class<?> type = o.getClass();
        Field[] fds = type.getDeclaredFields();
        for (Field f : fds) {
            f.setAccessible(true);
            f.set(o, map.get(f.getName()));
        }
        return o;

    }

    /**
     * Returns a new list even for a null array. Nested objects and arrays are converted
     * recursively, so the result holds no org.json containers.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object o = array.get(i);
                if (o != null) {
                    if (o instanceof JSONObject) {
                        list.add(toMap((JSONObject) o));
                    } else if (o instanceof JSONArray) {
                        list.add(toList((JSONArray) o));
                    } else {
                        list.add(o);
                    }
                }

            }
        }
        return list;
    }

    /**
     * Same recursion as toList, keyed by the object's names. Unlike toList, a null value is stored
     * rather than dropped.
     */
    public static Map<String, Object> toMap(JSONObject object)
            throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        if (object != null) {
            Iterator<String> keysItr = object.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = object.get(key);
                if (value != null) {
                    if (value instanceof JSONObject) {
                        map.put(key, toMap((JSONObject) value));
                    } else if (value instanceof JSONArray) {
                        map.put(key, toList((JSONArray) value));
                    } else {
                        map.put(key, value);
                    }
                } else {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Writes each declared field under its own name and replaces null scalars with defaults: ""
     * for text, zero for numbers and false for booleans.
     */
    public static JSONObject toJsonObject(Object o)
            throws IllegalAccessException, JSONException {
        JSONObject jsonObject = new JSONObject();
        Field[] fds = o.getClass().getDeclaredFields();

        for (Field f : fds) {
            f.setAccessible(true);
            // The match ignores case, so a field named serialversionuid is skipped as well.
            if (f.getName().equalsIgnoreCase("serialVersionUID"))
                continue;
            switch (typeCategory(f.getType())) {
                case 0:
                    jsonObject.put(f.getName(), f.get(o) == null ? "" : f.get(o));// string
                    continue;
                case 1:
                    // Byte and Short values pass through intValue, so a short 7 is written as
                    // Integer 7.
                    jsonObject.put(f.getName(),
                            f.get(o) == null ? (Integer) 0 : (Integer) ((Number) f.get(o)).intValue());// int
                    continue;
                case 2:
                    jsonObject.put(f.getName(),
                            f.get(o) == null ? (Long) 0L : (Long) f.get(o));// long
                    continue;
                case 3:
                    jsonObject.put(f.getName(), (f.get(o) == null ? (Float) 0f : (Float) f.get(o)).floatValue());// float
                    continue;
                case 4:
                    jsonObject.put(f.getName(),
                            f.get(o) == null ? (Double) 0d : (Double) f.get(o));// double
                    continue;
                case 5:
                    jsonObject.put(f.getName(),
                            f.get(o) == null ? false : (Boolean) f.get(o));// boolean
                    continue;
                case 6:
                case 7:
                case 8:
                    // org.json's put removes the key for a null value, so a null array field
                    // leaves no entry.
                    jsonObject.put(f.getName(), f.get(o) == null ? null : f.get(o));
                    continue;
                case 9://list
                    jsonObject.put(f.getName(), new JSONArray((List<?>) f.get(o)));
                    continue;
                case 10:// Map
                    Map<String, Object> m = (Map<String, Object>) f.get(o);
                    // A null map goes to put as null and so drops the key.
                    JSONObject json = m == null ? null : new JSONObject(m);
                    jsonObject.put(f.getName(), json);
                    continue;
                // Fields of any other type, such as nested custom objects, are left out of the
                // output.
                default:
                    continue;
            }
        }
        return jsonObject;

    }

    public static String toJsonString(Object o)
            throws IllegalAccessException, JSONException {
        JSONObject obj = toJsonObject(o);
        return obj.toString();
    }
}
