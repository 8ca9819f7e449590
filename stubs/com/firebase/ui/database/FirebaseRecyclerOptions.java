// Stand-in for com.firebase.ui.database.FirebaseRecyclerOptions (FirebaseUI database): the query
// an adapter lists and the class each child is read as.
package com.firebase.ui.database;

import com.google.firebase.database.Query;

public final class FirebaseRecyclerOptions<T> {
  final Query query;
  final Class<T> modelClass;

  private FirebaseRecyclerOptions(Query query, Class<T> modelClass) {
    this.query = query;
    this.modelClass = modelClass;
  }

  public static final class Builder<T> {
    private Query query;
    private Class<T> modelClass;

    public Builder<T> setQuery(Query query, Class<T> modelClass) {
      this.query = query;
      this.modelClass = modelClass;
      return this;
    }

    public FirebaseRecyclerOptions<T> build() {
      if (query == null) throw new IllegalStateException("setQuery() was not called");
      return new FirebaseRecyclerOptions<>(query, modelClass);
    }
  }
}
