/*
 * Gives typed access to the views of the activity_signel layout: inflate builds the view tree from
 * that layout resource and hands its root to bind, which looks up each required child by id and,
 * only when every one is found, passes the root and all children to the private constructor. The
 * object then holds one final reference per view plus the root, so callers reach widgets through
 * fields instead of repeated id lookups. Both entry points end in bind, so both fail with
 * NullPointerException naming the first absent id, and both expect a root that is a
 * ConstraintLayout.
 */
package com.zaldaria.bilmira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldaria.bilmira.R;

/**
 * Holds the root and the 46 looked-up children of one inflated tree; an instance can only come
 * from bind, so every field is set and non-null for the object's whole life.
 */
public final class ActivitySignelBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same View object that was passed to bind, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor; its declared class
   * matches the local type that bind asked findChildViewById for, so a layout that puts a
   * different widget class under the same id fails inside bind, not later when the field is read.
   */
  @NonNull
  public final TextView amount;

  @NonNull
  public final LinearLayout amountLabel;

  @NonNull
  public final TextView assetLabel;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final Button buttonDrew;

  @NonNull
  public final Button buttonLost;

  @NonNull
  public final Button buttonWon;

  @NonNull
  public final ImageView correct;

  @NonNull
  public final ImageView expert;

  @NonNull
  public final Button f1;

  @NonNull
  public final Button f2;

  @NonNull
  public final Button f3;

  @NonNull
  public final Button f4;

  @NonNull
  public final TextView frame1;

  @NonNull
  public final TextView frame2;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  /**
   * Declared as plain View, as is line2, so bind accepts any widget class under these two ids.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView longorshort;

  @NonNull
  public final RelativeLayout nextSignalLabel;

  @NonNull
  public final ImageView nif;

  @NonNull
  public final TextView positionTimeLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView promo;

  @NonNull
  public final Button rest;

  @NonNull
  public final LinearLayout resultButtonsLayout;

  @NonNull
  public final Button s1;

  @NonNull
  public final Button s2;

  @NonNull
  public final Button s3;

  @NonNull
  public final Button s4;

  @NonNull
  public final Button s5;

  @NonNull
  public final Button s6;

  @NonNull
  public final TextView selectStockTitle;

  @NonNull
  public final TextView selectTimeFramesTitle;

  @NonNull
  public final RelativeLayout sessionEndsLabel;

  @NonNull
  public final TextView sessionTime;

  @NonNull
  public final TextView sst;

  @NonNull
  public final RelativeLayout stocksLayout;

  @NonNull
  public final TextView tim;

  @NonNull
  public final TextView timeFrameLabel;

  @NonNull
  public final LinearLayout timeFramesLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView topBarText;

  /**
   * Private, so bind is the only way to build an instance; arguments arrive in the same order as
   * the fields and are stored without checks because bind has already rejected every null.
   */
  private ActivitySignelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull LinearLayout amountLabel, @NonNull TextView assetLabel,
      @NonNull LinearLayout bottomNavigation, @NonNull Button buttonDrew, @NonNull Button buttonLost,
      @NonNull Button buttonWon, @NonNull ImageView correct, @NonNull ImageView expert,
      @NonNull Button f1, @NonNull Button f2, @NonNull Button f3, @NonNull Button f4,
      @NonNull TextView frame1, @NonNull TextView frame2, @NonNull ImageView gift,
      @NonNull LinearLayout l1, @NonNull LinearLayout l2, @NonNull LinearLayout l3,
      @NonNull View line1, @NonNull View line2, @NonNull TextView longorshort,
      @NonNull RelativeLayout nextSignalLabel, @NonNull ImageView nif,
      @NonNull TextView positionTimeLabel, @NonNull ProgressBar progressBar,
      @NonNull ImageView promo, @NonNull Button rest, @NonNull LinearLayout resultButtonsLayout,
      @NonNull Button s1, @NonNull Button s2, @NonNull Button s3, @NonNull Button s4,
      @NonNull Button s5, @NonNull Button s6, @NonNull TextView selectStockTitle,
      @NonNull TextView selectTimeFramesTitle, @NonNull RelativeLayout sessionEndsLabel,
      @NonNull TextView sessionTime, @NonNull TextView sst, @NonNull RelativeLayout stocksLayout,
      @NonNull TextView tim, @NonNull TextView timeFrameLabel,
      @NonNull LinearLayout timeFramesLayout, @NonNull TextView title, @NonNull TextView topBarText) {
    // The assignments keep references to the live views, so changes made through a field show up
    // directly in the displayed layout.
    this.rootView = rootView;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.assetLabel = assetLabel;
    this.bottomNavigation = bottomNavigation;
    this.buttonDrew = buttonDrew;
    this.buttonLost = buttonLost;
    this.buttonWon = buttonWon;
    this.correct = correct;
    this.expert = expert;
    this.f1 = f1;
    this.f2 = f2;
    this.f3 = f3;
    this.f4 = f4;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.gift = gift;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.line1 = line1;
    this.line2 = line2;
    this.longorshort = longorshort;
    this.nextSignalLabel = nextSignalLabel;
    this.nif = nif;
    this.positionTimeLabel = positionTimeLabel;
    this.progressBar = progressBar;
    this.promo = promo;
    this.rest = rest;
    this.resultButtonsLayout = resultButtonsLayout;
    this.s1 = s1;
    this.s2 = s2;
    this.s3 = s3;
    this.s4 = s4;
    this.s5 = s5;
    this.s6 = s6;
    this.selectStockTitle = selectStockTitle;
    this.selectTimeFramesTitle = selectTimeFramesTitle;
    this.sessionEndsLabel = sessionEndsLabel;
    this.sessionTime = sessionTime;
    this.sst = sst;
    this.stocksLayout = stocksLayout;
    this.tim = tim;
    this.timeFrameLabel = timeFrameLabel;
    this.timeFramesLayout = timeFramesLayout;
    this.title = title;
    this.topBarText = topBarText;
  }

  /**
   * Covariant override of ViewBinding.getRoot, so callers get a ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent; with a null parent the inflater has nothing to build
   * layout params from, so the root's own layout_ attributes are not applied until the view is
   * added to a container.
   */
  @NonNull
  public static ActivitySignelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attach so that the returned view is the layout's own root
   * rather than the parent, which is what bind needs; parent is still passed so the root gets
   * layout params generated by that parent.
   */
  @NonNull
  public static ActivitySignelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signel, parent, false);
    // Attaching happens here by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown while
    // the root is already inside parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ConstraintLayout and which contains all 46
   * required ids; nothing is cached, so each call performs every lookup again.
   */
  @NonNull
  public static ActivitySignelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // The labeled block gives every lookup failure one exit: break skips the return and lands on
    // the error path below, while full success returns from inside the block, so the code after it
    // runs only on failure.
    missingId: {
      // Lookups run in a fixed order, alphabetical by id, and the first null wins; if both amount
      // and title were absent, the exception would name amount, not title.
      id = R.id.amount;
      // findChildViewById is generic, so its result is cast to the local's declared type; a view
      // of another class under this id throws ClassCastException here instead of yielding null.
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_label;
      LinearLayout amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.asset_label;
      TextView assetLabel = ViewBindings.findChildViewById(rootView, id);
      if (assetLabel == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.button_drew;
      Button buttonDrew = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrew == null) {
        break missingId;
      }

      id = R.id.button_lost;
      Button buttonLost = ViewBindings.findChildViewById(rootView, id);
      if (buttonLost == null) {
        break missingId;
      }

      id = R.id.button_won;
      Button buttonWon = ViewBindings.findChildViewById(rootView, id);
      if (buttonWon == null) {
        break missingId;
      }

      id = R.id.correct;
      ImageView correct = ViewBindings.findChildViewById(rootView, id);
      if (correct == null) {
        break missingId;
      }

      id = R.id.expert;
      ImageView expert = ViewBindings.findChildViewById(rootView, id);
      if (expert == null) {
        break missingId;
      }

      id = R.id.f1;
      Button f1 = ViewBindings.findChildViewById(rootView, id);
      if (f1 == null) {
        break missingId;
      }

      id = R.id.f2;
      Button f2 = ViewBindings.findChildViewById(rootView, id);
      if (f2 == null) {
        break missingId;
      }

      id = R.id.f3;
      Button f3 = ViewBindings.findChildViewById(rootView, id);
      if (f3 == null) {
        break missingId;
      }

      id = R.id.f4;
      Button f4 = ViewBindings.findChildViewById(rootView, id);
      if (f4 == null) {
        break missingId;
      }

      id = R.id.frame1;
      TextView frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.frame2;
      TextView frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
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

      id = R.id.line1;
      // Typed only as View, so no cast can fail at this lookup; only a missing id stops bind here.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.longorshort;
      TextView longorshort = ViewBindings.findChildViewById(rootView, id);
      if (longorshort == null) {
        break missingId;
      }

      id = R.id.next_signal_label;
      // Container views such as this RelativeLayout are looked up by id like leaf widgets; their
      // own children are found by separate lookups against rootView, not through this reference.
      RelativeLayout nextSignalLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextSignalLabel == null) {
        break missingId;
      }

      id = R.id.nif;
      ImageView nif = ViewBindings.findChildViewById(rootView, id);
      if (nif == null) {
        break missingId;
      }

      id = R.id.position_time_label;
      TextView positionTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionTimeLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // A ProgressBar is looked up like any other view; bind does not change its state or
      // visibility.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.promo;
      ImageView promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.rest;
      Button rest = ViewBindings.findChildViewById(rootView, id);
      if (rest == null) {
        break missingId;
      }

      // Like every lookup, a layout where this id sits on some other widget class fails here with
      // ClassCastException rather than producing a binding.
      id = R.id.result_buttons_layout;
      LinearLayout resultButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultButtonsLayout == null) {
        break missingId;
      }

      id = R.id.s1;
      Button s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      Button s2 = ViewBindings.findChildViewById(rootView, id);
      if (s2 == null) {
        break missingId;
      }

      id = R.id.s3;
      Button s3 = ViewBindings.findChildViewById(rootView, id);
      if (s3 == null) {
        break missingId;
      }

      id = R.id.s4;
      Button s4 = ViewBindings.findChildViewById(rootView, id);
      if (s4 == null) {
        break missingId;
      }

      id = R.id.s5;
      Button s5 = ViewBindings.findChildViewById(rootView, id);
      if (s5 == null) {
        break missingId;
      }

      id = R.id.s6;
      Button s6 = ViewBindings.findChildViewById(rootView, id);
      if (s6 == null) {
        break missingId;
      }

      id = R.id.select_stock_title;
      TextView selectStockTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectStockTitle == null) {
        break missingId;
      }

      id = R.id.select_time_frames_title;
      TextView selectTimeFramesTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeFramesTitle == null) {
        break missingId;
      }

      id = R.id.session_ends_label;
      RelativeLayout sessionEndsLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionEndsLabel == null) {
        break missingId;
      }

      id = R.id.session_time;
      TextView sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.sst;
      TextView sst = ViewBindings.findChildViewById(rootView, id);
      if (sst == null) {
        break missingId;
      }

      id = R.id.stocks_layout;
      RelativeLayout stocksLayout = ViewBindings.findChildViewById(rootView, id);
      if (stocksLayout == null) {
        break missingId;
      }

      id = R.id.tim;
      TextView tim = ViewBindings.findChildViewById(rootView, id);
      if (tim == null) {
        break missingId;
      }

      id = R.id.time_frame_label;
      TextView timeFrameLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeFrameLabel == null) {
        break missingId;
      }

      id = R.id.time_frames_layout;
      LinearLayout timeFramesLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeFramesLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last of the 46 lookups; reaching the return below means every local holds a non-null view.
      id = R.id.top_bar_text;
      TextView topBarText = ViewBindings.findChildViewById(rootView, id);
      if (topBarText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root of another class throws
      // ClassCastException here rather than the missing-view NullPointerException.
      return new ActivitySignelBinding((ConstraintLayout) rootView, amount, amountLabel, assetLabel,
          bottomNavigation, buttonDrew, buttonLost, buttonWon, correct, expert, f1, f2, f3, f4,
          frame1, frame2, gift, l1, l2, l3, line1, line2, longorshort, nextSignalLabel, nif,
          positionTimeLabel, progressBar, promo, rest, resultButtonsLayout, s1, s2, s3, s4, s5, s6,
          selectStockTitle, selectTimeFramesTitle, sessionEndsLabel, sessionTime, sst, stocksLayout,
          tim, timeFrameLabel, timeFramesLayout, title, topBarText);
    }
    // getResourceName returns "package:type/entry", e.g. com.zaldaria.bilmira:id/amount for
    // R.id.amount, so the message carries the XML id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required id therefore fails at bind time, not later when a field is
    // used, and the views already found are discarded along with the half-finished lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
