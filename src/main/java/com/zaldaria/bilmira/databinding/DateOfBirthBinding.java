/*
 * Holds typed references into the date_of_birth layout: the day, month and year EditText fields, a
 * Button, an ImageView, a TextView and the LinearLayout root. inflate builds the tree, optionally
 * attaches it, and ends in bind. bind resolves the six IDs in a fixed order and returns a binding
 * only when all are found. A missing ID ends the lookup at once and is reported by its resource
 * name in a NullPointerException, so a returned binding never has null fields.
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

/** Views of the date_of_birth layout. */
public final class DateOfBirthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dayField;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final EditText monthField;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nif;

  @NonNull
  public final EditText yearField;

  private DateOfBirthBinding(@NonNull LinearLayout rootView, @NonNull EditText dayField,
      @NonNull ImageView homeIcon, @NonNull EditText monthField, @NonNull Button nextButton,
      @NonNull TextView nif, @NonNull EditText yearField) {
    this.rootView = rootView;
    this.dayField = dayField;
    this.homeIcon = homeIcon;
    this.monthField = monthField;
    this.nextButton = nextButton;
    this.nif = nif;
    this.yearField = yearField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateOfBirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateOfBirthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used for the root's LayoutParams. Attaching is handled by the addView
    // that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.date_of_birth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateOfBirthBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the throw below can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.day_field;
      EditText dayField = ViewBindings.findChildViewById(rootView, id);
      if (dayField == null) {
        break missingId;
      }

      id = R.id.home_icon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.month_field;
      EditText monthField = ViewBindings.findChildViewById(rootView, id);
      if (monthField == null) {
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

      id = R.id.year_field;
      EditText yearField = ViewBindings.findChildViewById(rootView, id);
      if (yearField == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DateOfBirthBinding((LinearLayout) rootView, dayField, homeIcon, monthField,
          nextButton, nif, yearField);
    }
    // Example: if year_field alone is absent, the first five lookups succeed and the sixth breaks
    // out. The constructor call is skipped and the message names year_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
