// Stand-in for com.google.firebase.database.FirebaseDatabase: one in-process tree of values,
// optionally loaded from the JSON file named by -Dfirebase.database.file=path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseDatabase {
  private static final String FILE_PROPERTY = "firebase.database.file";
  private static FirebaseDatabase instance;

  /** Tree of String, Long, Double, Boolean and HashMap nodes; never mutated, only replaced. */
  private Object root;
  private final List<Listener> listeners = new ArrayList<>();

  private static final class Listener {
    final Query query;
    final ValueEventListener callback;
    final boolean once;
    Object last;

    Listener(Query query, ValueEventListener callback, boolean once) {
      this.query = query;
      this.callback = callback;
      this.once = once;
    }
  }

  private FirebaseDatabase() {
    // Starts empty unless the file property is set, while the SDK's getInstance needs a configured
    // Firebase app and syncs with the server.
    load();
  }

  public static synchronized FirebaseDatabase getInstance() {
    if (instance == null) instance = new FirebaseDatabase();
    return instance;
  }

  /** Test hook: drops all data and listeners, then reloads the firebase.database.file JSON if set. */
  public static synchronized void reset() {
    getInstance().load();
  }

  public DatabaseReference getReference() {
    return new DatabaseReference(this, new ArrayList<>());
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(this, split(path, new ArrayList<>()));
  }

  private synchronized void load() {
    listeners.clear();
    root = null;
    String file = System.getProperty(FILE_PROPERTY);
    if (file == null || file.isEmpty()) return;
    try {
      String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
      root = normalize(new JSONObject(json));
    } catch (Exception e) {
      throw new DatabaseException("Cannot load " + file + ": " + e);
    }
  }

  // ---- tree access, used by Query / DatabaseReference ----

  static List<String> split(String path, List<String> into) {
    // Paths are only split on slashes, with empty segments dropped and no character checks, while
    // the SDK rejects paths containing ., #, $, [ or ].
    for (String s : path.split("/")) if (!s.isEmpty()) into.add(s);
    return into;
  }

  static Object at(Object node, List<String> path) {
    for (String key : path) {
      if (!(node instanceof Map)) return null;
      node = ((Map<?, ?>) node).get(key);
    }
    return node;
  }

  synchronized Object read(Query query) {
    return query.eval(root);
  }

  /** Applies every (path, value) pair as one change, then notifies the affected listeners. */
  synchronized void write(List<String> base, Map<String, Object> changes) {
    Object next = root;
    for (Map.Entry<String, Object> e : changes.entrySet()) {
      List<String> path = split(e.getKey(), new ArrayList<>(base));
      next = put(next, path, 0, normalize(e.getValue()));
    }
    root = next;
    for (Listener l : listeners) {
      if (l.once) continue;
      Object now = l.query.eval(root);
      if (!Objects.equals(now, l.last)) {
        l.last = now;
        post(l, now);
      }
    }
  }

  private static Object put(Object node, List<String> path, int i, Object value) {
    if (i == path.size()) return value;
    Map<String, Object> map;
    if (node instanceof Map) {
      @SuppressWarnings("unchecked") Map<String, Object> old = (Map<String, Object>) node;
      map = new HashMap<>(old);
    } else {
      if (value == null) return node;
      map = new HashMap<>();
    }
    String key = path.get(i);
    Object child = put(map.get(key), path, i + 1, value);
    if (child == null) map.remove(key);
    else map.put(key, child);
    return map.isEmpty() ? null : map;
  }

  synchronized void listen(Query query, ValueEventListener callback, boolean once) {
    Listener l = new Listener(query, callback, once);
    listeners.add(l);
    l.last = query.eval(root);
    post(l, l.last);
  }

  synchronized void unlisten(ValueEventListener callback) {
    listeners.removeIf(l -> l.callback == callback);
  }

  /** Test hook: the value listeners still attached. */
  public synchronized int listenerCount() {
    return listeners.size();
  }

  /** Delivers on the main looper, as the real SDK does; skipped if reset() dropped the listener. */
  private void post(Listener l, Object value) {
    new Handler(Looper.getMainLooper()).post(() -> {
      Object v = value;
      synchronized (this) {
        if (!listeners.contains(l)) return;
        if (l.once) {
          listeners.remove(l);
          v = l.query.eval(root);
        }
      }
      l.callback.onDataChange(new DataSnapshot(l.query.ref(), v, l.query.orderBy));
    });
  }

  // ---- values as the database keeps them ----

  /** Whole numbers become Long, other numbers Double; objects become maps of their fields. */
  static Object normalize(Object v) {
    if (v == null || v == JSONObject.NULL) return null;
    if (v instanceof String || v instanceof Boolean) return v;
    if (v instanceof Double || v instanceof Float) {
      double d = ((Number) v).doubleValue();
      if (Double.isNaN(d) || Double.isInfinite(d)) throw new DatabaseException("Invalid number " + d);
      return d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15 ? (Object) (long) d : (Object) d;
    }
    if (v instanceof Number) return ((Number) v).longValue();
    if (v instanceof Character || v instanceof Enum) return v.toString();
    Map<String, Object> map = new HashMap<>();
    if (v instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) add(map, String.valueOf(e.getKey()), e.getValue());
    } else if (v instanceof JSONObject) {
      JSONObject o = (JSONObject) v;
      for (Iterator<String> it = o.keys(); it.hasNext(); ) {
        String k = it.next();
        add(map, k, o.opt(k));
      }
    } else if (v instanceof JSONArray) {
      JSONArray a = (JSONArray) v;
      // Arrays and collections are kept as maps keyed 0, 1, 2 and so on, and
      // getValue(Object.class) returns them as maps. The SDK gives such sequential keys back as a
      // List.
      for (int i = 0; i < a.length(); i++) add(map, String.valueOf(i), a.opt(i));
    } else if (v instanceof Collection) {
      int i = 0;
      for (Object o : (Collection<?>) v) add(map, String.valueOf(i++), o);
    } else {
      // Plain objects are read field by field, private fields included, while the SDK serializes
      // through getters and public fields and honours its annotations.
      for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
        for (Field f : c.getDeclaredFields()) {
          int m = f.getModifiers();
          if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
          try {
            f.setAccessible(true);
            add(map, f.getName(), f.get(v));
          } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DatabaseException("Cannot read field " + f + ": " + e);
          }
        }
      }
    }
    return map.isEmpty() ? null : map;
  }

  private static void add(Map<String, Object> map, String key, Object value) {
    Object n = normalize(value);
    if (n != null) map.put(key, n);
  }
}
