/*
 * Binds the security_code_fragment layout, keeping its root LinearLayout and five descendants, a
 * text input, an image, a button and two text views, as final fields. inflate builds the tree and
 * gives its root to bind, which also accepts a tree the caller already has. bind finds each view
 * by id in field order and throws at the first one absent, so a returned binding always holds
 * every view.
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

/** Views of the security_code_fragment layout. */
public final class SecurityCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText code;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nif;

  @NonNull
  public final TextView timer;

  /**
   * Only bind constructs instances, after confirming every view exists.
   */
  private SecurityCodeFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText code,
      @NonNull ImageView homeIcon, @NonNull Button nextButton, @NonNull TextView nif,
      @NonNull TextView timer) {
    this.rootView = rootView;
    this.code = code;
    this.homeIcon = homeIcon;
    this.nextButton = nextButton;
    this.nif = nif;
    this.timer = timer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater hand back the layout root instead of the parent. The parent
    // only contributes layout parameters until the optional addView.
    View root = inflater.inflate(R.layout.security_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityCodeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup funnels into this block's single exit on failure. Because id was set just
    // before the lookup, it names the failing view.
    missingId: {
      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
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

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast to succeed.
      return new SecurityCodeFragmentBinding((LinearLayout) rootView, code, homeIcon, nextButton,
          nif, timer);
    }
    // The message carries the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
