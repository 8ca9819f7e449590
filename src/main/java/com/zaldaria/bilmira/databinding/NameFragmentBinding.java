/*
 * Exposes the root LinearLayout of the name_fragment layout and five of its descendants as final
 * fields, so screen code reads them without repeated lookups. inflate creates the tree from the
 * layout resource and hands the root to bind, which any caller holding an existing tree can also
 * use directly. bind resolves each id in turn and either builds the instance with all views
 * present or throws naming the first view it could not find.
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

/** Views of the name_fragment layout. */
public final class NameFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText fristName;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nifM;

  /**
   * Only bind calls this, so each argument has already been found non-null.
   */
  private NameFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText fristName,
      @NonNull ImageView homeIcon, @NonNull EditText lastName, @NonNull Button nextButton,
      @NonNull TextView nifM) {
    this.rootView = rootView;
    this.fristName = fristName;
    this.homeIcon = homeIcon;
    this.lastName = lastName;
    this.nextButton = nextButton;
    this.nifM = nifM;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind requires. The parent
    // is used only for layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup fails and the block is left, id names the
    // view that failed. The exception message is built from it.
    missingId: {
      id = R.id.frist_name;
      EditText fristName = ViewBindings.findChildViewById(rootView, id);
      if (fristName == null) {
        break missingId;
      }

      id = R.id.home_icon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nif_m;
      TextView nifM = ViewBindings.findChildViewById(rootView, id);
      if (nifM == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new NameFragmentBinding((LinearLayout) rootView, fristName, homeIcon, lastName,
          nextButton, nifM);
    }
    // An id unknown to the resources makes getResourceName throw Resources.NotFoundException
    // instead of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
