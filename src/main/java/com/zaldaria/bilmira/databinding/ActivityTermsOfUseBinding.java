/*
 * Binds the activity_terms_of_use layout, including its RecyclerView and two Buttons, to final
 * fields alongside the LinearLayout root. The inflate overloads create the tree and defer to bind.
 * bind resolves six child IDs in order and either returns a fully populated binding or throws
 * naming the first absent ID. Nothing here sets an adapter or listener; the binding only carries
 * references.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldaria.bilmira.R;

/** Views of the activity_terms_of_use layout. */
public final class ActivityTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final RecyclerView recTerms;

  @NonNull
  public final Button s1;

  @NonNull
  public final Button s2;

  private ActivityTermsOfUseBinding(@NonNull LinearLayout rootView, @NonNull ImageView homeIcon,
      @NonNull LinearLayout l1, @NonNull LinearLayout l3, @NonNull RecyclerView recTerms,
      @NonNull Button s1, @NonNull Button s2) {
    this.rootView = rootView;
    this.homeIcon = homeIcon;
    this.l1 = l1;
    this.l3 = l3;
    this.recTerms = recTerms;
    this.s1 = s1;
    this.s2 = s2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, parent only provides LayoutParams here; a null parent with
    // attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.activity_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfUseBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup below skips the constructor and lands on the throw, with id naming
    // the failed lookup.
    missingId: {
      id = R.id.home_icon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l3;
      LinearLayout l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.rec_terms;
      // The generic findChildViewById infers RecyclerView from the assignment. A view of another
      // type under this ID therefore throws ClassCastException rather than the missing-view error.
      RecyclerView recTerms = ViewBindings.findChildViewById(rootView, id);
      if (recTerms == null) {
        break missingId;
      }

      id = R.id.s1;
      Button s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      Button s2 = ViewBindings.findChildViewById(rootView, id);
      if (s2 == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; the lookups above do not check the root's type.
      return new ActivityTermsOfUseBinding((LinearLayout) rootView, homeIcon, l1, l3, recTerms, s1,
          s2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
