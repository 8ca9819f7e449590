/*
 * Gives typed access to the views of the activity_start_signel layout through the same
 * inflate-then-bind path: inflate builds the tree and passes its root to bind, which looks up each
 * required child by id and constructs the object only when all are present. The root here must be
 * a RelativeLayout, and a missing view ends in a NullPointerException naming the first absent id.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldaria.bilmira.R;

/**
 * Instances exist only through bind, so all 17 view fields plus the root are non-null and fixed
 * for the object's life.
 */
public final class ActivityStartSignelBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to RelativeLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final ImageView expert;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final ImageView imag;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView many;

  @NonNull
  public final TextView mm;

  @NonNull
  public final ImageView nif;

  @NonNull
  public final Button pay;

  @NonNull
  public final ImageView promo;

  @NonNull
  public final TextView t22;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title;

  private ActivityStartSignelBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomNavigation, @NonNull ImageView expert, @NonNull ImageView gift,
      @NonNull ImageView imag, @NonNull LinearLayout l1, @NonNull LinearLayout l2,
      @NonNull LinearLayout l3, @NonNull View line1, @NonNull View line2, @NonNull TextView many,
      @NonNull TextView mm, @NonNull ImageView nif, @NonNull Button pay, @NonNull ImageView promo,
      @NonNull TextView t22, @NonNull TextView timer, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.expert = expert;
    this.gift = gift;
    this.imag = imag;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.line1 = line1;
    this.line2 = line2;
    this.many = many;
    this.mm = mm;
    this.nif = nif;
    this.pay = pay;
    this.promo = promo;
    this.t22 = t22;
    this.timer = timer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to resolve against until the view
   * is placed in a container.
   */
  @NonNull
  public static ActivityStartSignelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartSignelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag keeps the inflated root as the return value; parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.activity_start_signel, parent, false);
    // Manual attach after inflation; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs all lookups on every call and requires the root to be a RelativeLayout containing
   * every id below.
   */
  @NonNull
  public static ActivityStartSignelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Lookups follow alphabetical id order and stop at the first null, so with both pay and
      // title absent the message names pay.
      id = R.id.bottom_navigation;
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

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

      id = R.id.imag;
      ImageView imag = ViewBindings.findChildViewById(rootView, id);
      if (imag == null) {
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

      // Typed as plain View, as is line2, so any widget class under these ids passes.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.many;
      TextView many = ViewBindings.findChildViewById(rootView, id);
      if (many == null) {
        break missingId;
      }

      id = R.id.mm;
      TextView mm = ViewBindings.findChildViewById(rootView, id);
      if (mm == null) {
        break missingId;
      }

      id = R.id.nif;
      ImageView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      id = R.id.pay;
      // Each typed lookup casts to the local's class, so a non-Button under this id throws
      // ClassCastException instead of returning null.
      Button pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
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

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null; the root cast comes last, so a
      // non-RelativeLayout root throws ClassCastException after all children were found.
      return new ActivityStartSignelBinding((RelativeLayout) rootView, bottomNavigation, expert,
          gift, imag, l1, l2, l3, line1, line2, many, mm, nif, pay, promo, t22, timer, title);
    }
    // Yields a name such as com.zaldaria.bilmira:id/pay, so the message identifies the view by its
    // XML id.
    String missingId = rootView.getResources().getResourceName(id);
    // The whole bind fails on one absent view; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
