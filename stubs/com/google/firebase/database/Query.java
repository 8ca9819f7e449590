// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database): ordering,
// equalTo/startAt filters and value listeners over the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each ordering or bound call returns a new Query over the in-process tree, and listeners, get and
 * eval all read the node at path through FirebaseDatabase.
 */
public class Query {
  final FirebaseDatabase db;
  final List<String> path;
  /** Child path the children are ordered by; null orders by key. */
  final List<String> orderBy;
  private final boolean hasStart, hasEnd;
  private final Object start, end;

  Query(FirebaseDatabase db, List<String> path, List<String> orderBy,
      boolean hasStart, Object start, boolean hasEnd, Object end) {
    this.db = db;
    this.path = path;
    this.orderBy = orderBy;
    this.hasStart = hasStart;
    this.start = start;
    this.hasEnd = hasEnd;
    this.end = end;
  }

  DatabaseReference ref() {
    return new DatabaseReference(db, path);
  }

  public Query orderByChild(String childPath) {
    return new Query(db, path, FirebaseDatabase.split(childPath, new ArrayList<>()), false, null, false, null);
  }

  public Query orderByKey() {
    return new Query(db, path, null, false, null, false, null);
  }

  public Query equalTo(String value) {
    return new Query(db, path, orderBy, true, value, true, value);
  }

  public Query startAt(double value) {
    return new Query(db, path, orderBy, true, FirebaseDatabase.normalize(value), hasEnd, end);
  }

  public void addListenerForSingleValueEvent(ValueEventListener listener) {
    db.listen(this, listener, true);
  }

  public ValueEventListener addValueEventListener(ValueEventListener listener) {
    db.listen(this, listener, false);
    return listener;
  }

  public void removeEventListener(ValueEventListener listener) {
    db.unlisten(listener);
  }

  /**
   * Returns a task that has already completed with a read of the in-process tree, unlike Firebase,
   * whose get fetches from the server and completes later.
   */
  public Task<DataSnapshot> get() {
    return Tasks.forResult(new DataSnapshot(ref(), db.read(this), orderBy));
  }

  /** The value this query sees in the given tree: the node, or its children within the bounds. */
  Object eval(Object root) {
    Object node = FirebaseDatabase.at(root, path);
    if (!(hasStart || hasEnd) || !(node instanceof Map)) return (hasStart || hasEnd) ? null : node;
    Map<String, Object> kept = new HashMap<>();
    for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
      String key = (String) e.getKey();
      if (hasStart && compareSortValues(key, e.getValue(), start) < 0) continue;
      if (hasEnd && compareSortValues(key, e.getValue(), end) > 0) continue;
      kept.put(key, e.getValue());
    }
    return kept.isEmpty() ? null : kept;
  }

  private int compareSortValues(String key, Object value, Object bound) {
    if (orderBy == null) return compareKeys(key, String.valueOf(bound));
    return compareValues(FirebaseDatabase.at(value, orderBy), bound);
  }

  static Comparator<Map.Entry<String, Object>> childOrder(List<String> orderBy) {
    return (a, b) -> {
      if (orderBy != null) {
        int c = compareValues(FirebaseDatabase.at(a.getValue(), orderBy), FirebaseDatabase.at(b.getValue(), orderBy));
        if (c != 0) return c;
      }
      return compareKeys(a.getKey(), b.getKey());
    };
  }

  /** Database order: null, false, true, numbers, strings, objects. */
  static int compareValues(Object a, Object b) {
    int c = Integer.compare(rank(a), rank(b));
    if (c != 0) return c;
    if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
    if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    if (a instanceof String) return ((String) a).compareTo((String) b);
    return 0;
  }

  private static int rank(Object v) {
    if (v == null) return 0;
    if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
    if (v instanceof Number) return 3;
    if (v instanceof String) return 4;
    return 5;
  }

  /** Keys that are 32-bit integers first, numerically; then the rest as strings. */
  static int compareKeys(String a, String b) {
    Integer x = asInt(a), y = asInt(b);
    if (x != null && y != null) return x.compareTo(y);
    if (x != null) return -1;
    if (y != null) return 1;
    return a.compareTo(b);
  }

  private static Integer asInt(String s) {
    if (!s.matches("0|-?[1-9][0-9]{0,9}")) return null;
    long v = Long.parseLong(s);
    return v < Integer.MIN_VALUE || v > Integer.MAX_VALUE ? null : (int) v;
  }
}
