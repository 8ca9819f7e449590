/*
 * Gives typed access to the views of the activity_rest_pass_account layout so callers avoid
 * repeated id lookups and casts. Both inflate overloads inflate that layout and pass the root to
 * bind. bind looks up each of the 26 required ids under the root in a fixed order and hands every
 * view to the private constructor. If any id is absent, bind stops at the first missing one and
 * throws. An instance therefore exists only when the whole set of views was found.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Every reference is final and set once, so a binding stays tied to the view tree it was built
 * from; inflating again produces a new instance rather than updating this one.
 */
public final class ActivityRestPassAccountBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final ImageView expert;

  @NonNull
  public final ImageView eyeIcon1;

  @NonNull
  public final ImageView eyeIcon2;

  @NonNull
  public final ImageView eyeIcon3;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  /**
   * Typed as plain View, so bind accepts any widget class carrying the line1 id, and only View
   * members are usable here without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView nif;

  @NonNull
  public final TextView niff;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText password1;

  @NonNull
  public final EditText password2;

  @NonNull
  public final ImageView promo;

  @NonNull
  public final TextView retypeEmail2;

  @NonNull
  public final TextView retypeEmailLabel;

  @NonNull
  public final RelativeLayout retypePassword1;

  @NonNull
  public final RelativeLayout retypePassword2;

  @NonNull
  public final RelativeLayout retypePassword3;

  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance; it passes references already checked
   * for null, and the constructor itself checks nothing.
   */
  private ActivityRestPassAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomNavigation, @NonNull TextView emailLabel,
      @NonNull ImageView expert, @NonNull ImageView eyeIcon1, @NonNull ImageView eyeIcon2,
      @NonNull ImageView eyeIcon3, @NonNull ImageView gift, @NonNull LinearLayout l1,
      @NonNull LinearLayout l2, @NonNull LinearLayout l3, @NonNull View line1, @NonNull View line2,
      @NonNull Button nextButton, @NonNull ImageView nif, @NonNull TextView niff,
      @NonNull EditText password, @NonNull EditText password1, @NonNull EditText password2,
      @NonNull ImageView promo, @NonNull TextView retypeEmail2, @NonNull TextView retypeEmailLabel,
      @NonNull RelativeLayout retypePassword1, @NonNull RelativeLayout retypePassword2,
      @NonNull RelativeLayout retypePassword3, @NonNull TextView t1, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.emailLabel = emailLabel;
    this.expert = expert;
    this.eyeIcon1 = eyeIcon1;
    this.eyeIcon2 = eyeIcon2;
    this.eyeIcon3 = eyeIcon3;
    this.gift = gift;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.line1 = line1;
    this.line2 = line2;
    this.nextButton = nextButton;
    this.nif = nif;
    this.niff = niff;
    this.password = password;
    this.password1 = password1;
    this.password2 = password2;
    this.promo = promo;
    this.retypeEmail2 = retypeEmail2;
    this.retypeEmailLabel = retypeEmailLabel;
    this.retypePassword1 = retypePassword1;
    this.retypePassword2 = retypePassword2;
    this.retypePassword3 = retypePassword3;
    this.t1 = t1;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance on every call; it is the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityRestPassAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params declared on the XML root are not resolved against any
    // container. The returned tree is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestPassAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the parent only supplies layout params. With true, inflate
    // would return the parent instead of the layout's own top view, and bind would search the
    // wrong tree.
    View root = inflater.inflate(R.layout.activity_rest_pass_account, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestPassAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its resource id in id before searching, so a break leaves id holding
    // exactly the failing id. For example, if bottom_navigation is found but email_label is not,
    // id equals R.id.email_label when control reaches the code after this block.
    missingId: {
      id = R.id.bottom_navigation;
      // findChildViewById searches beneath rootView, not rootView itself. Its generic result is
      // cast to the declared type, so a view with this id but a different class raises
      // ClassCastException here instead of breaking out.
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor parameters and stop at the first null, so
      // only one missing id is ever reported even if several are absent.
      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.expert;
      ImageView expert = ViewBindings.findChildViewById(rootView, id);
      if (expert == null) {
        break missingId;
      }

      id = R.id.eyeIcon1;
      ImageView eyeIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon1 == null) {
        break missingId;
      }

      id = R.id.eyeIcon2;
      ImageView eyeIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon2 == null) {
        break missingId;
      }

      id = R.id.eyeIcon3;
      ImageView eyeIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon3 == null) {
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

      id = R.id.line1;
      // Any view class satisfies this lookup, since the target type is View.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nif;
      ImageView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      id = R.id.niff;
      TextView niff = ViewBindings.findChildViewById(rootView, id);
      if (niff == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password1;
      EditText password1 = ViewBindings.findChildViewById(rootView, id);
      if (password1 == null) {
        break missingId;
      }

      id = R.id.password2;
      EditText password2 = ViewBindings.findChildViewById(rootView, id);
      if (password2 == null) {
        break missingId;
      }

      id = R.id.promo;
      ImageView promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.retype_email_2;
      TextView retypeEmail2 = ViewBindings.findChildViewById(rootView, id);
      if (retypeEmail2 == null) {
        break missingId;
      }

      id = R.id.retype_email_label;
      TextView retypeEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (retypeEmailLabel == null) {
        break missingId;
      }

      id = R.id.retype_password1;
      RelativeLayout retypePassword1 = ViewBindings.findChildViewById(rootView, id);
      if (retypePassword1 == null) {
        break missingId;
      }

      id = R.id.retype_password2;
      RelativeLayout retypePassword2 = ViewBindings.findChildViewById(rootView, id);
      if (retypePassword2 == null) {
        break missingId;
      }

      id = R.id.retype_password3;
      RelativeLayout retypePassword3 = ViewBindings.findChildViewById(rootView, id);
      if (retypePassword3 == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; a different root class
      // fails here with ClassCastException even when all 26 ids were found.
      return new ActivityRestPassAccountBinding((RelativeLayout) rootView, bottomNavigation,
          emailLabel, expert, eyeIcon1, eyeIcon2, eyeIcon3, gift, l1, l2, l3, line1, line2,
          nextButton, nif, niff, password, password1, password2, promo, retypeEmail2,
          retypeEmailLabel, retypePassword1, retypePassword2, retypePassword3, t1, title);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the missing view. It throws Resources.NotFoundException instead if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on every path out of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
