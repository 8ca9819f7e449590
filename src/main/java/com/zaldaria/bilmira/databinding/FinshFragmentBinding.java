/*
 * Wraps the inflated finsh_fragment layout and keeps only its root LinearLayout, with no child
 * views. inflate creates the tree, and bind wraps a root that already exists.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaldaria.bilmira.R;

/** Views of the finsh_fragment layout. */
public final class FinshFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FinshFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinshFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinshFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finsh_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinshFragmentBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this explicit check is the only guard against a null root.
    // Without it, the cast would pass a null through and getRoot would later return it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than LinearLayout throws ClassCastException.
    return new FinshFragmentBinding((LinearLayout) rootView);
  }
}
