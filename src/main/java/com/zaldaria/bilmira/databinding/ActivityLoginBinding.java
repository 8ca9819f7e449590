/*
 * Inflates the login layout and exposes its ten required child views as final fields. The inflate
 * overloads build the tree and pass it to bind. bind checks each id in a fixed order and either
 * returns a binding with every field set or throws. The thrown error names the first id that could
 * not be found. getRoot returns the root, which has to be a LinearLayout.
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

/** Views of the activity_login layout. */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields match snake_case ids, e.g. eyeIcon from R.id.eye_icon and nextButton from
   * R.id.next_button; email and password must be EditText views.
   */
  @NonNull
  public final EditText email;

  @NonNull
  public final ImageView eyeIcon;

  @NonNull
  public final TextView forget;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nif;

  @NonNull
  public final TextView nif1;

  @NonNull
  public final EditText password;

  /**
   * Private, so only bind creates instances, and only after every lookup returned a view.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText email,
      @NonNull ImageView eyeIcon, @NonNull TextView forget, @NonNull LinearLayout l1,
      @NonNull LinearLayout l2, @NonNull LinearLayout l3, @NonNull Button nextButton,
      @NonNull TextView nif, @NonNull TextView nif1, @NonNull EditText password) {
    this.rootView = rootView;
    this.email = email;
    this.eyeIcon = eyeIcon;
    this.forget = forget;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.nextButton = nextButton;
    this.nif = nif;
    this.nif1 = nif1;
    this.password = password;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into LayoutParams and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Records the id being searched, so the error after a break names the right view.
    int id;
    // A null lookup breaks out of this labeled block, so no partly filled binding is ever built.
    missingId: {
      id = R.id.email;
      // Only views below rootView are searched, and a root that is not a ViewGroup returns null;
      // an email view that is not an EditText fails the cast.
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.eye_icon;
      ImageView eyeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon == null) {
        break missingId;
      }

      id = R.id.forget;
      TextView forget = ViewBindings.findChildViewById(rootView, id);
      if (forget == null) {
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

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nif;
      TextView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      // nif and nif1 are separate ids; each must be present as a TextView or bind fails.
      id = R.id.nif1;
      TextView nif1 = ViewBindings.findChildViewById(rootView, id);
      if (nif1 == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new ActivityLoginBinding((LinearLayout) rootView, email, eyeIcon, forget, l1, l2, l3,
          nextButton, nif, nif1, password);
    }
    // E.g. a layout without the password field gives Missing required view with ID:
    // com.zaldaria.bilmira:id/password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
