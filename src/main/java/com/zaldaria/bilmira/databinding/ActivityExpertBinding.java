/*
 * Inflates the expert layout and exposes its eighteen required child views as final fields. Both
 * inflate overloads create the tree and delegate to bind. bind looks each id up in declaration
 * order and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first id not found. getRoot hands back the LinearLayout root for
 * use as content.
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

/** View binding for R.layout.activity_expert. */
public final class ActivityExpertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field takes the view whose id is its name in snake_case, e.g. accountCommission from
   * R.id.account_commission and searchResultLabel from R.id.search_result_label.
   */
  @NonNull
  public final TextView accountCommission;

  @NonNull
  public final TextView activeTeam;

  @NonNull
  public final ImageView expert;

  @NonNull
  public final TextView feat;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView nif;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView promo;

  /**
   * Must be an EditText in the layout; another widget class under reference_input fails the
   * assignment cast in bind.
   */
  @NonNull
  public final EditText referenceInput;

  @NonNull
  public final TextView referenceNumber;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final TextView searchResultLabel;

  /**
   * Looked up like every other field; if show_info is absent, bind throws even though all earlier
   * views were found.
   */
  @NonNull
  public final LinearLayout showInfo;

  /**
   * Private; bind calls it only after every lookup has returned non-null, so all fields are set.
   */
  private ActivityExpertBinding(@NonNull LinearLayout rootView, @NonNull TextView accountCommission,
      @NonNull TextView activeTeam, @NonNull ImageView expert, @NonNull TextView feat,
      @NonNull ImageView gift, @NonNull LinearLayout l1, @NonNull LinearLayout l2,
      @NonNull LinearLayout l3, @NonNull TextView level, @NonNull TextView name,
      @NonNull ImageView nif, @NonNull ImageView profileImage, @NonNull ImageView promo,
      @NonNull EditText referenceInput, @NonNull TextView referenceNumber,
      @NonNull Button searchButton, @NonNull TextView searchResultLabel,
      @NonNull LinearLayout showInfo) {
    this.rootView = rootView;
    this.accountCommission = accountCommission;
    this.activeTeam = activeTeam;
    this.expert = expert;
    this.feat = feat;
    this.gift = gift;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.level = level;
    this.name = name;
    this.nif = nif;
    this.profileImage = profileImage;
    this.promo = promo;
    this.referenceInput = referenceInput;
    this.referenceNumber = referenceNumber;
    this.searchButton = searchButton;
    this.searchResultLabel = searchResultLabel;
    this.showInfo = showInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are built from the root's layout_ attributes and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the root view, not the parent, is returned and
    // bound.
    View root = inflater.inflate(R.layout.activity_expert, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpertBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and goes straight to the throw.
    missingId: {
      id = R.id.account_commission;
      // findChildViewById walks rootView's children and their subtrees, never rootView itself, and
      // returns null for a root that is not a ViewGroup.
      TextView accountCommission = ViewBindings.findChildViewById(rootView, id);
      if (accountCommission == null) {
        break missingId;
      }

      id = R.id.active_team;
      TextView activeTeam = ViewBindings.findChildViewById(rootView, id);
      if (activeTeam == null) {
        break missingId;
      }

      // Ids such as expert, gift, nif and promo also occur in other layouts, but the search stays
      // inside rootView, so it finds this layout's view.
      id = R.id.expert;
      ImageView expert = ViewBindings.findChildViewById(rootView, id);
      if (expert == null) {
        break missingId;
      }

      id = R.id.feat;
      TextView feat = ViewBindings.findChildViewById(rootView, id);
      if (feat == null) {
        break missingId;
      }

      id = R.id.gift;
      ImageView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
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

      id = R.id.l3;
      LinearLayout l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nif;
      ImageView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.promo;
      ImageView promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.reference_input;
      // If reference_input is a plain TextView in the layout, this assignment throws
      // ClassCastException instead of returning null.
      EditText referenceInput = ViewBindings.findChildViewById(rootView, id);
      if (referenceInput == null) {
        break missingId;
      }

      id = R.id.reference_number;
      TextView referenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (referenceNumber == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_result_label;
      TextView searchResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLabel == null) {
        break missingId;
      }

      id = R.id.show_info;
      LinearLayout showInfo = ViewBindings.findChildViewById(rootView, id);
      if (showInfo == null) {
        break missingId;
      }

      // The constructor receives views in declaration order; the root cast fails with
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityExpertBinding((LinearLayout) rootView, accountCommission, activeTeam,
          expert, feat, gift, l1, l2, l3, level, name, nif, profileImage, promo, referenceInput,
          referenceNumber, searchButton, searchResultLabel, showInfo);
    }
    // Yields a message such as Missing required view with ID: com.zaldaria.bilmira:id/show_info;
    // an id unknown to the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
