/*
 * Wraps the activity_main layout, whose root is a DrawerLayout, in an object with typed references
 * to 35 views. inflate builds the view tree and hands its root to bind. bind looks up 34 children
 * by ID in a fixed order and takes the root itself as drawerLayout. At the first absent child it
 * throws a NullPointerException naming that ID; otherwise it passes every view to the private
 * constructor. So any instance a caller holds has all public fields set, and each can be used
 * without a null check.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; it is the same object that bind stores in the
   * public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Field names follow the layout IDs with underscores folded into camel case, as bind shows:
   * R.id.channel_name fills channelName and R.id.tx_channelNotFound fills txChannelNotFound.
   */
  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Not a looked-up child: bind fills it by casting rootView, so drawerLayout and getRoot() always
   * return the same view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout epgContainer;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final MaterialTextView fingerPrintOverlay;

  @NonNull
  public final ImageView ivAdBanner;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final ImageView ivChannelLogo;

  @NonNull
  public final LinearLayout leftColumn;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final LinearLayout logoLiner;

  @NonNull
  public final MaterialTextView osdBack;

  @NonNull
  public final MaterialTextView osdBox;

  @NonNull
  public final MaterialTextView osdOverlay;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final TextView planMsg;

  @NonNull
  public final TextView planTx;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout rightColumn;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final RecyclerView setting;

  @NonNull
  public final RecyclerView sideList;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelNumber;

  @NonNull
  public final TextView tvNextChannel;

  @NonNull
  public final TextView tvNowPlaying;

  @NonNull
  public final TextView tvUpperName;

  @NonNull
  public final TextView txChannelNotFound;

  @NonNull
  public final TextView txPing;

  @NonNull
  public final ImageView waterMark;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull TextView channelName,
      @NonNull TextView channelNumber, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull ConstraintLayout epgContainer,
      @NonNull TextView errorMessage, @NonNull MaterialTextView fingerPrintOverlay,
      @NonNull ImageView ivAdBanner, @NonNull ImageView ivArrowDown, @NonNull ImageView ivArrowUp,
      @NonNull ImageView ivChannelLogo, @NonNull LinearLayout leftColumn,
      @NonNull LinearLayout linear1, @NonNull LinearLayout linear2,
      @NonNull ProgressBar loadingIndicator, @NonNull LinearLayout logoLiner,
      @NonNull MaterialTextView osdBack, @NonNull MaterialTextView osdBox,
      @NonNull MaterialTextView osdOverlay, @NonNull FrameLayout overlayContainer,
      @NonNull TextView planMsg, @NonNull TextView planTx, @NonNull PlayerView playerView,
      @NonNull LinearLayout rightColumn, @NonNull EditText searchView, @NonNull RecyclerView setting,
      @NonNull RecyclerView sideList, @NonNull TextView tvChannelName,
      @NonNull TextView tvChannelNumber, @NonNull TextView tvNextChannel,
      @NonNull TextView tvNowPlaying, @NonNull TextView tvUpperName,
      @NonNull TextView txChannelNotFound, @NonNull TextView txPing, @NonNull ImageView waterMark) {
    // Plain assignments with no checks. Many parameters share a type (fifteen TextViews, five
    // ImageViews), so the argument order in bind's final call must match this list exactly. A
    // swapped pair would still compile and would bind the wrong view.
    this.rootView = rootView;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.epgContainer = epgContainer;
    this.errorMessage = errorMessage;
    this.fingerPrintOverlay = fingerPrintOverlay;
    this.ivAdBanner = ivAdBanner;
    this.ivArrowDown = ivArrowDown;
    this.ivArrowUp = ivArrowUp;
    this.ivChannelLogo = ivChannelLogo;
    this.leftColumn = leftColumn;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.loadingIndicator = loadingIndicator;
    this.logoLiner = logoLiner;
    this.osdBack = osdBack;
    this.osdBox = osdBox;
    this.osdOverlay = osdOverlay;
    this.overlayContainer = overlayContainer;
    this.planMsg = planMsg;
    this.planTx = planTx;
    this.playerView = playerView;
    this.rightColumn = rightColumn;
    this.searchView = searchView;
    this.setting = setting;
    this.sideList = sideList;
    this.tvChannelName = tvChannelName;
    this.tvChannelNumber = tvChannelNumber;
    this.tvNextChannel = tvNextChannel;
    this.tvNowPlaying = tvNowPlaying;
    this.tvUpperName = tvUpperName;
    this.txChannelNotFound = txChannelNotFound;
    this.txPing = txPing;
    this.waterMark = waterMark;
  }

  /**
   * Declared to return DrawerLayout rather than the plain View the interface asks for, so callers
   * can use drawer methods on the root without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent the root gets no layout params from a container and is
   * added nowhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout params for the root,
    // and attaching is done by hand below, so bind receives the layout's own root and not the
    // parent, which inflate would return if asked to attach.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent needs a non-null parent; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a required view is missing the exception
    // comes with the root already inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree inflated from activity_main, including one the caller inflated itself.
   * rootView must be a DrawerLayout, or the cast after the first three lookups throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The labeled block gives the lookups two exits: the return at its end on success, or a break
    // to the shared error code after it. id is reassigned before each lookup, so at any break it
    // holds the ID just tried.
    missingId: {
      // findChildViewById searches only below rootView and never matches rootView itself; for a
      // rootView that is not a ViewGroup it returns null, so this first lookup fails and the error
      // names channel_name.
      id = R.id.channel_name;
      // The generic result is cast to the variable's type on assignment. A view with this ID but
      // another class throws ClassCastException instead of being reported missing.
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Taken straight from the root with no lookup and no null check; the same object is passed
      // again as the constructor's first argument.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.epgContainer;
      ConstraintLayout epgContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgContainer == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.fingerPrintOverlay;
      // The declared type is MaterialTextView, so a view of a plainer TextView class under this ID
      // fails the cast here even though it is present.
      MaterialTextView fingerPrintOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintOverlay == null) {
        break missingId;
      }

      id = R.id.ivAdBanner;
      ImageView ivAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBanner == null) {
        break missingId;
      }

      id = R.id.ivArrowDown;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.ivArrowUp;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.ivChannelLogo;
      ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelLogo == null) {
        break missingId;
      }

      id = R.id.leftColumn;
      LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.logoLiner;
      LinearLayout logoLiner = ViewBindings.findChildViewById(rootView, id);
      if (logoLiner == null) {
        break missingId;
      }

      id = R.id.osdBack;
      MaterialTextView osdBack = ViewBindings.findChildViewById(rootView, id);
      if (osdBack == null) {
        break missingId;
      }

      id = R.id.osdBox;
      MaterialTextView osdBox = ViewBindings.findChildViewById(rootView, id);
      if (osdBox == null) {
        break missingId;
      }

      id = R.id.osdOverlay;
      MaterialTextView osdOverlay = ViewBindings.findChildViewById(rootView, id);
      if (osdOverlay == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.planMsg;
      TextView planMsg = ViewBindings.findChildViewById(rootView, id);
      if (planMsg == null) {
        break missingId;
      }

      id = R.id.plan_tx;
      TextView planTx = ViewBindings.findChildViewById(rootView, id);
      if (planTx == null) {
        break missingId;
      }

      // The class under this ID must be the media3 PlayerView or a subclass for the assignment's
      // cast to pass.
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rightColumn;
      LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
      if (rightColumn == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.setting;
      RecyclerView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.side_list;
      RecyclerView sideList = ViewBindings.findChildViewById(rootView, id);
      if (sideList == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelNumber;
      TextView tvChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelNumber == null) {
        break missingId;
      }

      id = R.id.tvNextChannel;
      TextView tvNextChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextChannel == null) {
        break missingId;
      }

      id = R.id.tvNowPlaying;
      TextView tvNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlaying == null) {
        break missingId;
      }

      id = R.id.tvUpperName;
      TextView tvUpperName = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperName == null) {
        break missingId;
      }

      id = R.id.tx_channelNotFound;
      TextView txChannelNotFound = ViewBindings.findChildViewById(rootView, id);
      if (txChannelNotFound == null) {
        break missingId;
      }

      id = R.id.tx_ping;
      TextView txPing = ViewBindings.findChildViewById(rootView, id);
      if (txPing == null) {
        break missingId;
      }

      // Last of the 34 lookups; passing its check means every child was found and the block can
      // only end in the return below.
      id = R.id.water_mark;
      ImageView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. rootView is cast again
      // here and also arrives as drawerLayout, so the binding holds the root in two fields.
      return new ActivityMainBinding((DrawerLayout) rootView, channelName, channelNumber,
          contentFrame, drawerLayout, epgContainer, errorMessage, fingerPrintOverlay, ivAdBanner,
          ivArrowDown, ivArrowUp, ivChannelLogo, leftColumn, linear1, linear2, loadingIndicator,
          logoLiner, osdBack, osdBox, osdOverlay, overlayContainer, planMsg, planTx, playerView,
          rightColumn, searchView, setting, sideList, tvChannelName, tvChannelNumber,
          tvNextChannel, tvNowPlaying, tvUpperName, txChannelNotFound, txPing, waterMark);
    }
    // Reached only through a break, with id holding the first ID not found. getResourceName gives
    // "package:type/entry", for example "com.brilefen.livetvapp:id/tx_ping".
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the absent view, for example "Missing required view with ID:
    // com.brilefen.livetvapp:id/tx_ping".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
