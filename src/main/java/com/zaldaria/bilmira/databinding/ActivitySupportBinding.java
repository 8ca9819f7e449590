/*
 * Connects the activity_support layout to code. Three EditText fields, a Button, an ImageView, a
 * TextView and two LinearLayout containers are looked up once in bind and stored with the root.
 * inflate produces the view tree, optionally adds it to a parent, then hands it to bind. The
 * lookups run in a fixed order and stop at the first absent ID, which is reported by resource name
 * in a NullPointerException; otherwise every field is non-null.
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

/** Views of the activity_support layout. */
public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailT;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final EditText massageT;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView ok;

  @NonNull
  public final EditText titleT;

  private ActivitySupportBinding(@NonNull LinearLayout rootView, @NonNull EditText emailT,
      @NonNull ImageView homeIcon, @NonNull LinearLayout l1, @NonNull LinearLayout l2,
      @NonNull EditText massageT, @NonNull Button nextButton, @NonNull TextView ok,
      @NonNull EditText titleT) {
    this.rootView = rootView;
    this.emailT = emailT;
    this.homeIcon = homeIcon;
    this.l1 = l1;
    this.l2 = l2;
    this.massageT = massageT;
    this.nextButton = nextButton;
    this.ok = ok;
    this.titleT = titleT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is built without parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. parent still supplies LayoutParams, and
    // the explicit addView below attaches only when asked.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Shared between the lookups and the error path: it is reassigned before each find, so a break
    // leaves it on the failing ID.
    int id;
    missingId: {
      id = R.id.email_t;
      EditText emailT = ViewBindings.findChildViewById(rootView, id);
      if (emailT == null) {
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

      id = R.id.massage_t;
      EditText massageT = ViewBindings.findChildViewById(rootView, id);
      if (massageT == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title_t;
      EditText titleT = ViewBindings.findChildViewById(rootView, id);
      if (titleT == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the root view passed to bind is
      // some other type.
      return new ActivitySupportBinding((LinearLayout) rootView, emailT, homeIcon, l1, l2, massageT,
          nextButton, ok, titleT);
    }
    // Example: with email_t present and home_icon absent, the message is the fixed prefix followed
    // by the full resource name, package:id/home_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
