// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database):
// a path in the in-process tree; writes return completed Tasks once the change is made.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
  DatabaseReference(FirebaseDatabase db, List<String> path) {
    super(db, path, null, false, null, false, null);
  }

  @Override
  DatabaseReference ref() {
    return this;
  }

  public DatabaseReference child(String pathString) {
    return new DatabaseReference(db, FirebaseDatabase.split(pathString, new ArrayList<>(path)));
  }

  public String getKey() {
    return path.isEmpty() ? null : path.get(path.size() - 1);
  }

  public Task<Void> setValue(Object value) {
    // The change is made at once and the returned Task is already complete, while the SDK's Task
    // completes only when the server confirms the write.
    db.write(path, Collections.singletonMap("", value));
    return Tasks.forResult(null);
  }

  public Task<Void> updateChildren(Map<String, Object> update) {
    db.write(path, update);
    return Tasks.forResult(null);
  }

  public Task<Void> removeValue() {
    return setValue(null);
  }
}
