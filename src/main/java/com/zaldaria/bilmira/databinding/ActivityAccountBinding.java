/*
 * Inflates the account layout and keeps each of its required child views in a final field, so
 * callers reach them without their own lookups. Both inflate overloads create the view tree and
 * pass it to bind. bind looks up every id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The layout root must be a LinearLayout and is
 * returned by getRoot.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldaria.bilmira.R;

/** View binding for R.layout.activity_account. */
public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view whose id is the field name in snake_case, e.g. changePassword
   * comes from R.id.change_password and userName from R.id.user_name.
   */
  @NonNull
  public final TextView birth;

  @NonNull
  public final Button changePassword;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView expert;

  @NonNull
  public final TextView gender;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView nif;

  @NonNull
  public final ImageView promo;

  @NonNull
  public final TextView userName;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches this call only after
   * every lookup succeeded.
   */
  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView birth,
      @NonNull Button changePassword, @NonNull TextView email, @NonNull ImageView expert,
      @NonNull TextView gender, @NonNull ImageView gift, @NonNull LinearLayout l1,
      @NonNull LinearLayout l2, @NonNull LinearLayout l3, @NonNull TextView name,
      @NonNull ImageView nif, @NonNull ImageView promo, @NonNull TextView userName) {
    this.rootView = rootView;
    this.birth = birth;
    this.changePassword = changePassword;
    this.email = email;
    this.expert = expert;
    this.gender = gender;
    this.gift = gift;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.name = name;
    this.nif = nif;
    this.promo = promo;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root element's layout_ attributes into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root rather than the
    // parent; passing parent still lets the inflater build matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds exactly the id that failed.
    int id;
    // Any missing view breaks out of this labeled block to the throw below, skipping the
    // constructor call.
    missingId: {
      id = R.id.birth;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null if rootView is not a ViewGroup. A view of another class with this
      // id fails the cast at assignment.
      TextView birth = ViewBindings.findChildViewById(rootView, id);
      if (birth == null) {
        break missingId;
      }

      id = R.id.change_password;
      Button changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.expert;
      ImageView expert = ViewBindings.findChildViewById(rootView, id);
      if (expert == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityAccountBinding((LinearLayout) rootView, birth, changePassword, email,
          expert, gender, gift, l1, l2, l3, name, nif, promo, userName);
    }
    // getResourceName returns the full name, so the message reads like Missing required view with
    // ID: com.zaldaria.bilmira:id/birth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
