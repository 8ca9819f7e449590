// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): an
// immutable value read from the in-process tree, with the SDK's value conversions.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
  private final DatabaseReference ref;
  private final Object value;
  private final List<String> orderBy;

  DataSnapshot(DatabaseReference ref, Object value, List<String> orderBy) {
    this.ref = ref;
    this.value = value;
    this.orderBy = orderBy;
  }

  public boolean exists() {
    return value != null;
  }

  public String getKey() {
    return ref.getKey();
  }

  public DatabaseReference getRef() {
    return ref;
  }

  public DataSnapshot child(String path) {
    return new DataSnapshot(ref.child(path),
        FirebaseDatabase.at(value, FirebaseDatabase.split(path, new ArrayList<>())), null);
  }

  public long getChildrenCount() {
    return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
  }

  /** Children in the query's order (by key unless ordered by a child). */
  public Iterable<DataSnapshot> getChildren() {
    List<DataSnapshot> out = new ArrayList<>();
    if (!(value instanceof Map)) return out;
    @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) value;
    List<Map.Entry<String, Object>> entries = new ArrayList<>(map.entrySet());
    entries.sort(Query.childOrder(orderBy));
    for (Map.Entry<String, Object> e : entries) out.add(new DataSnapshot(ref.child(e.getKey()), e.getValue(), null));
    return out;
  }

  @SuppressWarnings("unchecked")
  public <T> T getValue(Class<T> valueType) {
    return (T) convert(value, valueType);
  }

  private static Object convert(Object v, Class<?> type) {
    if (v == null) return null;
    if (type == Object.class) return copy(v);
    if (type == String.class) {
      if (v instanceof String) return v;
    } else if (type == Boolean.class || type == boolean.class) {
      if (v instanceof Boolean) return v;
    } else if (type == Integer.class || type == int.class) {
      if (v instanceof Number) {
        double d = ((Number) v).doubleValue();
        if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) return ((Number) v).intValue();
        throw new DatabaseException("Numeric value out of 32-bit integer range: " + v);
      }
    } else if (type == Long.class || type == long.class) {
      if (v instanceof Number) return ((Number) v).longValue();
    } else if (type == Double.class || type == double.class) {
      if (v instanceof Number) return ((Number) v).doubleValue();
    } else if (type == Float.class || type == float.class) {
      if (v instanceof Number) return ((Number) v).floatValue();
    } else if (Map.class.isAssignableFrom(type)) {
      if (v instanceof Map) return copy(v);
    } else if (v instanceof Map && !type.isPrimitive() && !Number.class.isAssignableFrom(type)) {
      // Fields are set directly by reflection, private ones included, while the SDK's class mapper
      // uses setters and public fields and honours its annotations. List and enum fields, which
      // the SDK converts, end in a DatabaseException here.
      return toObject((Map<?, ?>) v, type);
    }
    throw new DatabaseException("Failed to convert value of type " + v.getClass().getName()
        + " to " + type.getSimpleName());
  }

  /** Maps a record onto a class with a no-argument constructor, field by field name. */
  private static Object toObject(Map<?, ?> map, Class<?> type) {
    try {
      Constructor<?> k = type.getDeclaredConstructor();
      k.setAccessible(true);
      Object o = k.newInstance();
      for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
        for (Field f : c.getDeclaredFields()) {
          int m = f.getModifiers();
          if (Modifier.isStatic(m) || Modifier.isTransient(m) || !map.containsKey(f.getName())) continue;
          Object fv = convert(map.get(f.getName()), f.getType());
          f.setAccessible(true);
          f.set(o, fv);
        }
      }
      return o;
    } catch (NoSuchMethodException e) {
      throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
    } catch (ReflectiveOperationException e) {
      throw new DatabaseException("Cannot create " + type.getName() + ": " + e);
    }
  }

  private static Object copy(Object v) {
    if (!(v instanceof Map)) return v;
    Map<String, Object> out = new HashMap<>();
    for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
    return out;
  }
}
