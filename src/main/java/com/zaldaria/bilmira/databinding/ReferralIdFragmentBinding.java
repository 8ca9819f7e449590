/*
 * Holds the referral_id_fragment layout's root LinearLayout and six views found beneath it, so
 * screen code reaches the text input, button, image and containers as final fields. inflate
 * produces the tree and passes the root to bind, and bind can also be called on a tree that
 * already exists. bind checks each id in field order and throws at the first view it cannot find,
 * so callers never see a partly filled instance.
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

/** Views of the referral_id_fragment layout. */
public final class ReferralIdFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final EditText id_2;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nif;

  /**
   * Private, so construction always passes through the lookups in bind.
   */
  private ReferralIdFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView homeIcon,
      @NonNull EditText id_2, @NonNull LinearLayout l2, @NonNull LinearLayout line3,
      @NonNull Button nextButton, @NonNull TextView nif) {
    this.rootView = rootView;
    this.homeIcon = homeIcon;
    this.id_2 = id_2;
    this.l2 = l2;
    this.line3 = line3;
    this.nextButton = nextButton;
    this.nif = nif;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralIdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root carries no container layout parameters and is
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralIdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root that bind expects.
    // The optional addView below does the attaching, and it needs a non-null parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.referral_id_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralIdFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The local id tracks the lookup in progress. After any break, it identifies the first missing
    // view for the exception below.
    missingId: {
      id = R.id.home_icon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.id_2;
      EditText id_2 = ViewBindings.findChildViewById(rootView, id);
      if (id_2 == null) {
        break missingId;
      }

      id = R.id.l2;
      LinearLayout l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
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

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new ReferralIdFragmentBinding((LinearLayout) rootView, homeIcon, id_2, l2, line3,
          nextButton, nif);
    }
    // The id is turned into its resource name for the message. An id unknown to the resources
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
