/*
 * Binds the activity_rest layout. bind walks eight required child IDs in a fixed order and, only
 * when every one resolves, builds an object whose final fields hold them with the LinearLayout
 * root. inflate creates the tree from the layout and always ends in bind, so both ways of getting
 * a binding apply the same all-or-nothing check.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldaria.bilmira.R;

/** View binding for R.layout.activity_rest. */
public final class ActivityRestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expert;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final ImageView nif;

  @NonNull
  public final ImageView promo;

  @NonNull
  public final TextView t22;

  private ActivityRestBinding(@NonNull LinearLayout rootView, @NonNull ImageView expert,
      @NonNull ImageView gift, @NonNull LinearLayout l1, @NonNull LinearLayout l2,
      @NonNull LinearLayout l3, @NonNull ImageView nif, @NonNull ImageView promo,
      @NonNull TextView t22) {
    this.rootView = rootView;
    this.expert = expert;
    this.gift = gift;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.nif = nif;
    this.promo = promo;
    this.t22 = t22;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is returned unattached and without
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so this inflate call can still use parent for
    // LayoutParams. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_rest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here to reach the single throw, leaving id set to the ID that was
    // missing.
    missingId: {
      id = R.id.expert;
      ImageView expert = ViewBindings.findChildViewById(rootView, id);
      if (expert == null) {
        break missingId;
      }

      id = R.id.gift;
      ImageView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      LinearLayout l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.l3;
      LinearLayout l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.nif;
      ImageView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      id = R.id.promo;
      ImageView promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.t22;
      TextView t22 = ViewBindings.findChildViewById(rootView, id);
      if (t22 == null) {
        break missingId;
      }

      // Reaching this line means all eight lookups returned non-null, which is what the fields'
      // NonNull annotations rely on.
      return new ActivityRestBinding((LinearLayout) rootView, expert, gift, l1, l2, l3, nif, promo,
          t22);
    }
    // If expert is missing, the later IDs are never tried, so only the first absent view in lookup
    // order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
