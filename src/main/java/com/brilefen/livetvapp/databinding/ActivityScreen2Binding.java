/*
 * Gives typed access to the views of the activity_screen2 layout. Compared with the screen1 layout
 * it keeps only the top ad slot, beside the main PlayerView, the side RecyclerView and the
 * videoPlayer frame. inflate passes the new root to bind. bind resolves six children in a fixed
 * order and builds the binding only when all are found; otherwise it throws with the first absent
 * ID.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

public final class ActivityScreen2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView sideList;

  @NonNull
  public final FrameLayout topAd;

  @NonNull
  public final ImageView topAdPhoto;

  @NonNull
  public final PlayerView topAdVideo;

  @NonNull
  public final FrameLayout videoPlayer;

  private ActivityScreen2Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
      @NonNull PlayerView playerView, @NonNull RecyclerView sideList, @NonNull FrameLayout topAd,
      @NonNull ImageView topAdPhoto, @NonNull PlayerView topAdVideo,
      @NonNull FrameLayout videoPlayer) {
    this.rootView = rootView;
    this.main = main;
    this.playerView = playerView;
    this.sideList = sideList;
    this.topAd = topAd;
    this.topAdPhoto = topAdPhoto;
    this.topAdVideo = topAdVideo;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params for it. Attaching then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreen2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This cast involves no lookup and never triggers the missing-view path. It throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The order decides what is reported. With topAd and videoPlayer both absent, topAd is named
      // because it is checked first.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.side_list;
      RecyclerView sideList = ViewBindings.findChildViewById(rootView, id);
      if (sideList == null) {
        break missingId;
      }

      id = R.id.topAd;
      FrameLayout topAd = ViewBindings.findChildViewById(rootView, id);
      if (topAd == null) {
        break missingId;
      }

      id = R.id.top_ad_photo;
      ImageView topAdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (topAdPhoto == null) {
        break missingId;
      }

      id = R.id.top_ad_video;
      PlayerView topAdVideo = ViewBindings.findChildViewById(rootView, id);
      if (topAdVideo == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      FrameLayout videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside main, so the private root and the public
      // main field hold the same reference.
      return new ActivityScreen2Binding((ConstraintLayout) rootView, main, playerView, sideList,
          topAd, topAdPhoto, topAdVideo, videoPlayer);
    }
    // The name includes package and type, e.g. "com.brilefen.livetvapp:id/topAd".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers expecting a layout mismatch must catch that
    // type rather than a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
