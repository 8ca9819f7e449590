/*
 * Keeps the root LinearLayout of the gander_fragment layout plus five child views found by id, so
 * code using the screen reaches them as final fields. Callers go through inflate, which builds the
 * tree and forwards its root, or call bind directly on a tree they already have. Either way, bind
 * returns a fully populated instance or throws, so no field is ever null.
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

/** Views of the gander_fragment layout. */
public final class GanderFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button female;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final Button male;

  @NonNull
  public final Button nextButton;

  private GanderFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
      @NonNull Button female, @NonNull ImageView homeIcon, @NonNull Button male,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.female = female;
    this.homeIcon = homeIcon;
    this.male = male;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GanderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GanderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent. That
    // is what bind needs, and attaching is done separately below when requested.
    View root = inflater.inflate(R.layout.gander_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GanderFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields. If several views are missing, only the first in this
    // order is named in the exception.
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.female;
      Button female = ViewBindings.findChildViewById(rootView, id);
      if (female == null) {
        break missingId;
      }

      id = R.id.home_icon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.male;
      Button male = ViewBindings.findChildViewById(rootView, id);
      if (male == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // This cast needs the layout file's root element to be a LinearLayout.
      return new GanderFragmentBinding((LinearLayout) rootView, errorMessage, female, homeIcon,
          male, nextButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. An id
    // it cannot resolve throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
