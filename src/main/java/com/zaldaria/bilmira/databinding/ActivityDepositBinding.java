/*
 * Inflates the deposit layout and holds its seven required child views in final fields. inflate
 * builds the tree and hands it to bind, which checks each id in turn. bind either returns a
 * binding with every field set or throws, naming the first absent id. getRoot returns the root
 * LinearLayout.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldaria.bilmira.R;

/** View binding for R.layout.activity_deposit. */
public final class ActivityDepositBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields map to ids by snake_case, e.g. goToPayButton to R.id.go_to_pay_button and homeIcon to
   * R.id.home_icon; amount must be an EditText.
   */
  @NonNull
  public final EditText amount;

  @NonNull
  public final Button goToPayButton;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final TextView nif;

  /**
   * Reached only from bind after all lookups succeed, so no field is ever null.
   */
  private ActivityDepositBinding(@NonNull LinearLayout rootView, @NonNull EditText amount,
      @NonNull Button goToPayButton, @NonNull ImageView homeIcon, @NonNull LinearLayout l1,
      @NonNull LinearLayout l2, @NonNull LinearLayout l3, @NonNull TextView nif) {
    this.rootView = rootView;
    this.amount = amount;
    this.goToPayButton = goToPayButton;
    this.homeIcon = homeIcon;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.nif = nif;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no LayoutParams and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the layout root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_deposit, parent, false);
    // attachToParent true requires a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error below can name it.
    int id;
    missingId: {
      id = R.id.amount;
      // Only descendants of rootView are searched, so an id also used in other layouts still
      // resolves to this layout's view.
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.go_to_pay_button;
      Button goToPayButton = ViewBindings.findChildViewById(rootView, id);
      if (goToPayButton == null) {
        break missingId;
      }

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
      // Here nif must be a TextView; a view of another class under this id fails the cast.
      TextView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new ActivityDepositBinding((LinearLayout) rootView, amount, goToPayButton, homeIcon,
          l1, l2, l3, nif);
    }
    // E.g. a missing amount field gives Missing required view with ID:
    // com.zaldaria.bilmira:id/amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
