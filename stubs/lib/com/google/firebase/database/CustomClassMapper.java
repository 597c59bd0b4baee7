// Part of the com.google.firebase.database stand-in (firebase-database not served here): turns app objects
// into the plain tree values the database stores and back, like the real client's class mapper.
// Plain values: Map<String,Object> (lists are stored as maps keyed "0".."n-1"), String, Long, Double,
// Boolean. Beans: public non-static fields plus public getX/isX getters; read back through a no-arg
// constructor, public setters and public fields. Unknown keys are skipped.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CustomClassMapper {
    private CustomClassMapper() {
    }

    static Object toPlain(Object o) {
        if (o == null) return null;
        if (o instanceof String || o instanceof Boolean) return o;
        // Characters become one-letter strings here; the real mapper refuses to serialize a
        // Character and throws.
        if (o instanceof Character) return o.toString();
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15 ? (Object) (long) d : (Object) d;
        }
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                Object v = toPlain(e.getValue());
                // Non-string keys are turned into strings here, whereas the real mapper throws for
                // a map whose keys are not strings.
                if (v != null) m.put(String.valueOf(e.getKey()), v);
            }
            return m.isEmpty() ? null : m;
        }
        // Arrays are stored like lists here; the real mapper throws for arrays and asks for lists.
        if (o instanceof Collection || o.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (o instanceof Collection) items.addAll((Collection<?>) o);
            else for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) items.add(java.lang.reflect.Array.get(o, i));
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < items.size(); i++) {
                Object v = toPlain(items.get(i));
                if (v != null) m.put(String.valueOf(i), v);
            }
            return m.isEmpty() ? null : m;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            try {
                Object v = toPlain(f.get(o));
                if (v != null) m.put(f.getName(), v);
            } catch (IllegalAccessException ignored) {
            }
        }
        for (Method g : o.getClass().getMethods()) {
            String name = propertyOfGetter(g);
            if (name == null || m.containsKey(name)) continue;
            try {
                Object v = toPlain(g.invoke(o));
                if (v != null) m.put(name, v);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // A bean with no readable properties becomes null here, so writing it clears the node; the
        // real mapper throws when it finds no properties to serialize.
        return m.isEmpty() ? null : m;
    }

    private static String propertyOfGetter(Method g) {
        if (Modifier.isStatic(g.getModifiers()) || g.getParameterCount() != 0 || g.getDeclaringClass() == Object.class) return null;
        String n = g.getName();
        String p;
        if (n.startsWith("get") && n.length() > 3) p = n.substring(3);
        else if (n.startsWith("is") && n.length() > 2 && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class)) p = n.substring(2);
        else return null;
        return p.substring(0, 1).toLowerCase(Locale.US) + p.substring(1);
    }

    /** Deep copy of a plain value. */
    static Object copy(Object plain) {
        if (!(plain instanceof Map)) return plain;
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) plain).entrySet()) m.put(String.valueOf(e.getKey()), copy(e.getValue()));
        return m;
    }

    /** Plain value as the real getValue() answers it: maps keyed 0..n-1 become lists. */
    static Object toJava(Object plain) {
        if (!(plain instanceof Map)) return plain;
        Map<?, ?> src = (Map<?, ?>) plain;
        boolean list = !src.isEmpty();
        // Only keys 0..n-1 with none missing make a list here, so keys 0 and 2 stay a map; the
        // real client also returns sparse keys as a list with null gaps when more than half of the
        // slots are filled.
        for (int i = 0; i < src.size() && list; i++) list = src.containsKey(String.valueOf(i));
        if (list) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < src.size(); i++) l.add(toJava(src.get(String.valueOf(i))));
            return l;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : src.entrySet()) m.put(String.valueOf(e.getKey()), toJava(e.getValue()));
        return m;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T convert(Object plain, Class<T> type) {
        if (plain == null) return null;
        Object java = toJava(plain);
        if (type == Object.class) return (T) java;
        if (type == String.class) {
            if (!(java instanceof String)) throw new DatabaseException("Failed to convert value of type " + java.getClass().getName() + " to String");
            return (T) java;
        }
        if (type == Boolean.class || type == boolean.class) return (T) (Boolean) java;
        if (Number.class.isAssignableFrom(box(type))) {
            if (!(java instanceof Number)) throw new DatabaseException("Failed to convert a " + java.getClass().getName() + " to a number");
            Number n = (Number) java;
            Class<?> b = box(type);
            // intValue wraps a long outside the int range silently here; the real mapper throws a
            // DatabaseException for such a value.
            if (b == Integer.class) return (T) (Integer) n.intValue();
            if (b == Long.class) return (T) (Long) n.longValue();
            if (b == Double.class) return (T) (Double) n.doubleValue();
            if (b == Float.class) return (T) (Float) n.floatValue();
            if (b == Short.class) return (T) (Short) n.shortValue();
            if (b == Byte.class) return (T) (Byte) n.byteValue();
            return (T) n;
        }
        // An unknown name throws IllegalArgumentException here; the real mapper throws a
        // DatabaseException.
        if (type.isEnum()) return (T) Enum.valueOf((Class) type, String.valueOf(java));
        if (Map.class.isAssignableFrom(type)) return (T) java;
        if (List.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
            if (java instanceof List) return (T) java;
            return (T) new ArrayList<>(((Map<?, ?>) java).values());
        }
        if (!(java instanceof Map)) throw new DatabaseException("Can't convert object of type " + java.getClass().getName() + " to type " + type.getName());
        return toBean((Map<String, Object>) plain, type);
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == boolean.class) return Boolean.class;
        return c;
    }

    private static <T> T toBean(Map<String, Object> plain, Class<T> type) {
        T bean;
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        }
        for (Map.Entry<String, Object> e : plain.entrySet()) {
            String key = e.getKey();
            Method setter = findSetter(type, key);
            try {
                if (setter != null) {
                    setter.invoke(bean, convertFor(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field f = type.getField(key);
                if (!Modifier.isStatic(f.getModifiers())) f.set(bean, convertFor(e.getValue(), f.getType()));
            } catch (NoSuchFieldException ignored) {
                // unknown key: skipped (the real client skips it too, and only logs without @IgnoreExtraProperties)
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set " + key + " on " + type.getName(), ex);
            }
        }
        return bean;
    }

    private static Object convertFor(Object plain, Class<?> target) {
        Object v = convert(plain, target);
        if (v == null && target.isPrimitive()) {
            return target == boolean.class ? Boolean.FALSE : convert(0L, target);
        }
        return v;
    }

    private static Method findSetter(Class<?> type, String property) {
        String name = "set" + property.substring(0, 1).toUpperCase(Locale.US) + property.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) return m;
        }
        return null;
    }
}
