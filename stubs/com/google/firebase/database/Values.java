// Part of the firebase-database stand-in (not a class of the real SDK's public API): the tree's
// value rules. Stored values are HashMaps (no empty maps, no null children), Longs, Doubles,
// Booleans and Strings, as the real database returns them; lists are stored under index keys.
// convert() maps a stored value to a class the way the real SDK's class mapper does.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Values {
    private Values() {
    }

    @SuppressWarnings("unchecked")
    static Object get(Object node, List<String> path) {
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(segment);
        }
        return node;
    }

    /**
     * Returns the new root after putting value (already normalized; null deletes) at path. Maps on
     * the way are changed in place and emptied ones are dropped.
     */
    @SuppressWarnings("unchecked")
    static Object set(Object node, List<String> path, Object value) {
        if (path.isEmpty()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = set(map.get(path.get(0)), path.subList(1, path.size()), value);
        if (child == null) {
            map.remove(path.get(0));
        } else {
            map.put(path.get(0), child);
        }
        return map.isEmpty() ? null : map;
    }

    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.0E15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Map) {
            Map<?, ?> source = (Map<?, ?>) value;
            if (source.size() == 1 && "timestamp".equals(source.get(".sv"))) {
                return System.currentTimeMillis();
            }
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : source.entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    // Non-String keys become their string form in this stub; the real SDK throws
                    // for maps with non-string keys.
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Collection) {
            Map<String, Object> map = new HashMap<>();
            int i = 0;
            for (Object element : (Collection<?>) value) {
                Object child = normalize(element);
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
                i++;
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // The real SDK serializes such objects as beans through their getters and public fields;
        // this stub writes only maps, collections, enums, numbers, booleans and strings.
        throw new DatabaseException("Serializing values of type " + value.getClass().getName()
                + " is not supported by this stand-in (pass a Map)");
    }

    /**
     * Array-like data comes back as a HashMap keyed "0", "1" and so on, whereas the real SDK
     * returns a List when the keys are mostly sequential integers.
     */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            map.put(entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    /**
     * Key order: keys that are 32-bit integers first, numerically, then the others as strings.
     */
    static int compareKeys(String a, String b) {
        Integer ia = asIntKey(a);
        Integer ib = asIntKey(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer asIntKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (Integer) (int) value : null;
    }

    /**
     * orderByChild order: missing, false, true, numbers, strings, then objects.
     */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        return (T) convert(value, (Type) type);
    }

    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> cls = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (cls == Object.class) {
            return copy(value);
        }
        if (cls == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw failure(value, cls);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw failure(value, cls);
        }
        if (cls == Integer.class || cls == int.class) {
            double d = number(value, cls);
            if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + d);
            }
            return ((Number) value).intValue();
        }
        if (cls == Long.class || cls == long.class) {
            double d = number(value, cls);
            if (d < Long.MIN_VALUE || d > Long.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 64-bit long range: " + d);
            }
            return ((Number) value).longValue();
        }
        if (cls == Double.class || cls == double.class) {
            return number(value, cls);
        }
        if (cls == Float.class || cls == float.class) {
            return (float) number(value, cls);
        }
        // Map values are copied raw and the map's type argument is ignored; the real mapper
        // converts each value to it, so a Map<String, Foo> holds Foo objects.
        if (Map.class.isAssignableFrom(cls)) {
            if (value instanceof Map) {
                return copy(value);
            }
            throw failure(value, cls);
        }
        if (cls.isEnum()) {
            if (value instanceof String) {
                for (Object constant : cls.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(value)) {
                        return constant;
                    }
                }
            }
            throw new DatabaseException("Could not find enum value of " + cls.getName() + " for value \"" + value + "\"");
        }
        // A List target reaches this point with a stored Map and fails in toBean, which finds no
        // constructor on the interface; the real mapper builds a List from list data.
        if (!(value instanceof Map)) {
            throw failure(value, cls);
        }
        return toBean(value, cls);
    }

    private static double number(Object value, Class<?> cls) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw failure(value, cls);
    }

    private static DatabaseException failure(Object value, Class<?> cls) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + cls.getName());
    }

    /**
     * Properties are the public getters (getX / isX) and public fields; a stored child is put
     * through a setter of the same property name (any visibility, up the class chain) or else a
     * field of that name. Children without a matching setter or field are skipped.
     */
    @SuppressWarnings("unchecked")
    private static Object toBean(Object value, Class<?> cls) {
        // The @PropertyName and @Exclude annotations are not read in this stub, unlike the real
        // mapper, which renames or skips properties by them.
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + cls.getName() + " does not define a no-argument constructor.", e);
        }
        Map<String, String> properties = new HashMap<>();
        for (Method method : cls.getMethods()) {
            if (isGetter(method)) {
                String name = propertyName(method.getName());
                properties.put(name.toLowerCase(Locale.US), name);
            }
        }
        for (Field field : cls.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                properties.put(field.getName().toLowerCase(Locale.US), field.getName());
            }
        }
        Map<String, Method> setters = new HashMap<>();
        Map<String, Field> fields = new HashMap<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().startsWith("set") && method.getParameterCount() == 1
                        && method.getReturnType() == void.class && !Modifier.isStatic(method.getModifiers())) {
                    String name = propertyName(method.getName());
                    if (name.equals(properties.get(name.toLowerCase(Locale.US))) && !setters.containsKey(name)) {
                        method.setAccessible(true);
                        setters.put(name, method);
                    }
                }
            }
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && properties.containsKey(field.getName().toLowerCase(Locale.US))
                        && !fields.containsKey(field.getName())) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
        }
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            try {
                Method setter = setters.get(entry.getKey());
                Field field = fields.get(entry.getKey());
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not set " + entry.getKey() + " on " + cls.getName(), e);
            }
        }
        return bean;
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        return (name.startsWith("get") || name.startsWith("is")) && !name.equals("getClass")
                && method.getParameterCount() == 0 && method.getReturnType() != void.class
                && !Modifier.isStatic(method.getModifiers());
    }

    /**
     * getFooBar and setFooBar give fooBar, isFoo gives foo: the prefix goes and the leading
     * capitals are lowered.
     */
    private static String propertyName(String methodName) {
        String stripped = methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3);
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
