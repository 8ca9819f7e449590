/*
 * Gives code typed access to the email_fragment layout: two EditText inputs, a Button, an
 * ImageView, a TextView and the LinearLayout root. inflate creates the tree and always routes it
 * through bind. bind resolves the five IDs in order and builds the binding only when none is
 * missing; the first absent ID is reported by resource name.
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

/** Views of the email_fragment layout. */
public final class EmailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nif;

  @NonNull
  public final EditText retypeEmailInput;

  private EmailFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText emailInput,
      @NonNull ImageView homeIcon, @NonNull Button nextButton, @NonNull TextView nif,
      @NonNull EditText retypeEmailInput) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.homeIcon = homeIcon;
    this.nextButton = nextButton;
    this.nif = nif;
    this.retypeEmailInput = retypeEmailInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached, leaving the caller to decide where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape the root's LayoutParams.
    // The following addView attaches only if asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.email_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any break below exits this block straight to the error path, skipping the constructor.
    missingId: {
      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.home_icon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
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

      id = R.id.retype_email_input;
      // retype_email_input is checked last, so when both inputs are missing the message names
      // email_input.
      EditText retypeEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (retypeEmailInput == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new EmailFragmentBinding((LinearLayout) rootView, emailInput, homeIcon, nextButton,
          nif, retypeEmailInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
