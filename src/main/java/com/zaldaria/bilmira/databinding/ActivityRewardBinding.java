/*
 * Gives typed access to the 24 required views of the activity_reward layout. Either inflate
 * overload inflates that layout and calls bind on the result. bind resolves every id beneath the
 * root, one after another, and constructs the binding only once all are non-null. A missing id
 * aborts with a NullPointerException naming that id. The root must also be a RelativeLayout for
 * the final cast to succeed.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldaria.bilmira.R;

/**
 * The views are held by final fields and never replaced, so a binding always reflects the one tree
 * passed to bind.
 */
public final class ActivityRewardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView active;

  @NonNull
  public final LinearLayout activeInvitees;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final ImageView expert;

  @NonNull
  public final Button getYourRewardButton;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final TextView inactive;

  @NonNull
  public final LinearLayout inactiveInvitees;

  @NonNull
  public final ImageView inviteImage;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  /**
   * Typed as plain View, so any widget class with the line1 id is accepted by bind.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView nf;

  @NonNull
  public final ImageView nif;

  @NonNull
  public final TextView niff;

  @NonNull
  public final ImageView promo;

  @NonNull
  public final TextView referralIdLabel;

  @NonNull
  public final TextView referralIdValue;

  @NonNull
  public final RelativeLayout statisticsLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final LinearLayout totalInvitees;

  /**
   * Private so that bind, which has already rejected every null lookup, is the only caller.
   */
  private ActivityRewardBinding(@NonNull RelativeLayout rootView, @NonNull TextView active,
      @NonNull LinearLayout activeInvitees, @NonNull LinearLayout bottomNavigation,
      @NonNull ImageView expert, @NonNull Button getYourRewardButton, @NonNull ImageView gift,
      @NonNull TextView inactive, @NonNull LinearLayout inactiveInvitees,
      @NonNull ImageView inviteImage, @NonNull LinearLayout l1, @NonNull LinearLayout l2,
      @NonNull LinearLayout l3, @NonNull View line1, @NonNull View line2, @NonNull TextView nf,
      @NonNull ImageView nif, @NonNull TextView niff, @NonNull ImageView promo,
      @NonNull TextView referralIdLabel, @NonNull TextView referralIdValue,
      @NonNull RelativeLayout statisticsLayout, @NonNull TextView title, @NonNull TextView total,
      @NonNull LinearLayout totalInvitees) {
    this.rootView = rootView;
    this.active = active;
    this.activeInvitees = activeInvitees;
    this.bottomNavigation = bottomNavigation;
    this.expert = expert;
    this.getYourRewardButton = getYourRewardButton;
    this.gift = gift;
    this.inactive = inactive;
    this.inactiveInvitees = inactiveInvitees;
    this.inviteImage = inviteImage;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.line1 = line1;
    this.line2 = line2;
    this.nf = nf;
    this.nif = nif;
    this.niff = niff;
    this.promo = promo;
    this.referralIdLabel = referralIdLabel;
    this.referralIdValue = referralIdValue;
    this.statisticsLayout = statisticsLayout;
    this.title = title;
    this.total = total;
    this.totalInvitees = totalInvitees;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so XML layout params on the root are not resolved and the view
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; inflate with true would
    // return the parent, and the later cast to RelativeLayout in bind would then apply to the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_reward, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so after a break it holds the id that failed. For
    // example, if active and active_invitees resolve but bottom_navigation does not, id is
    // R.id.bottom_navigation when the message is built.
    missingId: {
      id = R.id.active;
      // The lookup is scoped to this rootView. Ids such as bottom_navigation, expert, gift, title
      // and line1 also appear in other layouts without clashing, because each bind searches only
      // its own tree.
      TextView active = ViewBindings.findChildViewById(rootView, id);
      if (active == null) {
        break missingId;
      }

      id = R.id.active_invitees;
      // The result is cast to LinearLayout on assignment; a view with this id of another class
      // throws ClassCastException rather than reaching the null check.
      LinearLayout activeInvitees = ViewBindings.findChildViewById(rootView, id);
      if (activeInvitees == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.expert;
      ImageView expert = ViewBindings.findChildViewById(rootView, id);
      if (expert == null) {
        break missingId;
      }

      id = R.id.get_your_reward_button;
      Button getYourRewardButton = ViewBindings.findChildViewById(rootView, id);
      if (getYourRewardButton == null) {
        break missingId;
      }

      id = R.id.gift;
      ImageView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.inactive;
      TextView inactive = ViewBindings.findChildViewById(rootView, id);
      if (inactive == null) {
        break missingId;
      }

      id = R.id.inactive_invitees;
      LinearLayout inactiveInvitees = ViewBindings.findChildViewById(rootView, id);
      if (inactiveInvitees == null) {
        break missingId;
      }

      id = R.id.invite_image;
      ImageView inviteImage = ViewBindings.findChildViewById(rootView, id);
      if (inviteImage == null) {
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

      id = R.id.line1;
      // Because the target type is View, this lookup fails only when the id is absent, never on a
      // class mismatch.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.nf;
      TextView nf = ViewBindings.findChildViewById(rootView, id);
      if (nf == null) {
        break missingId;
      }

      id = R.id.nif;
      ImageView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      id = R.id.niff;
      TextView niff = ViewBindings.findChildViewById(rootView, id);
      if (niff == null) {
        break missingId;
      }

      id = R.id.promo;
      ImageView promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.referral_id_label;
      TextView referralIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (referralIdLabel == null) {
        break missingId;
      }

      id = R.id.referral_id_value;
      TextView referralIdValue = ViewBindings.findChildViewById(rootView, id);
      if (referralIdValue == null) {
        break missingId;
      }

      id = R.id.statistics_layout;
      RelativeLayout statisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_invitees;
      LinearLayout totalInvitees = ViewBindings.findChildViewById(rootView, id);
      if (totalInvitees == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed. The cast requires the layout's top element to
      // be a RelativeLayout, otherwise ClassCastException is thrown here.
      return new ActivityRewardBinding((RelativeLayout) rootView, active, activeInvitees,
          bottomNavigation, expert, getYourRewardButton, gift, inactive, inactiveInvitees,
          inviteImage, l1, l2, l3, line1, line2, nf, nif, niff, promo, referralIdLabel,
          referralIdValue, statisticsLayout, title, total, totalInvitees);
    }
    // Converts the numeric id to its package:type/name string for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means callers never receive a binding with a null field, matching the
    // @NonNull annotations on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
