/*
 * Keeps the user_name_fragment layout's root LinearLayout and four child views, a text input, an
 * image, a button and a text view, as final fields for screen code. inflate creates the tree and
 * forwards its root to bind, and bind is also usable on a tree inflated by the caller. bind throws
 * at the first view missing in field order, so a returned instance has all four set.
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

/** Views of the user_name_fragment layout. */
public final class UserNameFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nif;

  @NonNull
  public final EditText userName;

  /**
   * Private, so instances only arise from bind's completed lookups.
   */
  private UserNameFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView homeIcon,
      @NonNull Button nextButton, @NonNull TextView nif, @NonNull EditText userName) {
    this.rootView = rootView;
    this.homeIcon = homeIcon;
    this.nextButton = nextButton;
    this.nif = nif;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root, which bind needs. Attaching happens
    // afterwards and only when asked for.
    View root = inflater.inflate(R.layout.user_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserNameFragmentBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the block is left with id still naming that view. The lines after the
    // block turn it into the exception message.
    missingId: {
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

      id = R.id.user_name;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new UserNameFragmentBinding((LinearLayout) rootView, homeIcon, nextButton, nif,
          userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
