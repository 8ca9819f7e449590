/*
 * Wraps the root LinearLayout of the password_fragment layout together with seven of its child
 * views: two text inputs, three images, a button and a text view. inflate creates the tree and
 * sends its root to bind, and bind can equally wrap a tree that the caller inflated. Every child
 * is looked up by id in field order, and the first one missing ends the lookup with an exception.
 * Any instance that is returned therefore has all fields non-null.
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

/** Views of the password_fragment layout. */
public final class PasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView eyeIcon;

  @NonNull
  public final ImageView eyeIcon2;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nif;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText retypePassword;

  /**
   * Reachable only from bind, whose checks guarantee no argument is null.
   */
  private PasswordFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView eyeIcon,
      @NonNull ImageView eyeIcon2, @NonNull ImageView homeIcon, @NonNull Button nextButton,
      @NonNull TextView nif, @NonNull EditText password, @NonNull EditText retypePassword) {
    this.rootView = rootView;
    this.eyeIcon = eyeIcon;
    this.eyeIcon2 = eyeIcon2;
    this.homeIcon = homeIcon;
    this.nextButton = nextButton;
    this.nif = nif;
    this.password = password;
    this.retypePassword = retypePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout parameters from a container. The caller adds it
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root, and bind works on that root. The
    // parent, if any, only lends layout parameters until addView below.
    View root = inflater.inflate(R.layout.password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of the block leaves id on the view that was not
    // found, and that id drives the exception message.
    missingId: {
      id = R.id.eye_icon;
      ImageView eyeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon == null) {
        break missingId;
      }

      id = R.id.eye_icon2;
      ImageView eyeIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon2 == null) {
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

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.retype_password;
      EditText retypePassword = ViewBindings.findChildViewById(rootView, id);
      if (retypePassword == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new PasswordFragmentBinding((LinearLayout) rootView, eyeIcon, eyeIcon2, homeIcon,
          nextButton, nif, password, retypePassword);
    }
    // getResourceName yields the view's resource name for the message, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
