/*
 * Gives typed access to the views of the activity_screen1 layout. Its ConstraintLayout root holds
 * a main PlayerView, a RecyclerView side list, a videoPlayer frame and four ad slots (top, bottom,
 * left, right), each made of a FrameLayout, an ImageView and a PlayerView. The inflate overloads
 * create the layout and hand its root to bind. bind looks up all fifteen children in a fixed order
 * and constructs the binding only after every lookup has succeeded. A caller therefore either gets
 * every field set to a found view or an exception.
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

public final class ActivityScreen1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomAd;

  @NonNull
  public final ImageView bottomAdPhoto;

  @NonNull
  public final PlayerView bottomAdVideo;

  @NonNull
  public final FrameLayout leftAd;

  @NonNull
  public final ImageView leftAdPhoto;

  @NonNull
  public final PlayerView leftAdVideo;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout rightAd;

  @NonNull
  public final ImageView rightAdPhoto;

  @NonNull
  public final PlayerView rightAdVideo;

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

  /**
   * Private, so instances come only from bind after all fifteen lookups have returned non-null
   * views.
   */
  private ActivityScreen1Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomAd, @NonNull ImageView bottomAdPhoto,
      @NonNull PlayerView bottomAdVideo, @NonNull FrameLayout leftAd, @NonNull ImageView leftAdPhoto,
      @NonNull PlayerView leftAdVideo, @NonNull PlayerView playerView,
      @NonNull FrameLayout rightAd, @NonNull ImageView rightAdPhoto,
      @NonNull PlayerView rightAdVideo, @NonNull RecyclerView sideList, @NonNull FrameLayout topAd,
      @NonNull ImageView topAdPhoto, @NonNull PlayerView topAdVideo,
      @NonNull FrameLayout videoPlayer) {
    this.rootView = rootView;
    this.bottomAd = bottomAd;
    this.bottomAdPhoto = bottomAdPhoto;
    this.bottomAdVideo = bottomAdVideo;
    this.leftAd = leftAd;
    this.leftAdPhoto = leftAdPhoto;
    this.leftAdVideo = leftAdVideo;
    this.playerView = playerView;
    this.rightAd = rightAd;
    this.rightAdPhoto = rightAdPhoto;
    this.rightAdVideo = rightAdVideo;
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
  public static ActivityScreen1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    // The caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreen1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params here; attachment happens through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_screen1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreen1Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. id still holds the
    // ID that was just tried, and the code after the block turns it into the message.
    missingId: {
      // Lookups run in this order, so when several views are absent the earliest one is reported.
      // For example, if left_ad_photo and side_list are both missing, the exception names
      // left_ad_photo.
      id = R.id.bottomAd;
      FrameLayout bottomAd = ViewBindings.findChildViewById(rootView, id);
      if (bottomAd == null) {
        break missingId;
      }

      id = R.id.bottom_ad_photo;
      ImageView bottomAdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdPhoto == null) {
        break missingId;
      }

      id = R.id.bottom_ad_video;
      PlayerView bottomAdVideo = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdVideo == null) {
        break missingId;
      }

      id = R.id.leftAd;
      FrameLayout leftAd = ViewBindings.findChildViewById(rootView, id);
      if (leftAd == null) {
        break missingId;
      }

      id = R.id.left_ad_photo;
      ImageView leftAdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (leftAdPhoto == null) {
        break missingId;
      }

      id = R.id.left_ad_video;
      PlayerView leftAdVideo = ViewBindings.findChildViewById(rootView, id);
      if (leftAdVideo == null) {
        break missingId;
      }

      // The field is playerView but its ID is player_view, whereas ActivityPlayerBinding looks up
      // R.id.playerView. Renaming either ID breaks only the binding that uses it.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rightAd;
      FrameLayout rightAd = ViewBindings.findChildViewById(rootView, id);
      if (rightAd == null) {
        break missingId;
      }

      id = R.id.right_ad_photo;
      ImageView rightAdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rightAdPhoto == null) {
        break missingId;
      }

      id = R.id.right_ad_video;
      PlayerView rightAdVideo = ViewBindings.findChildViewById(rootView, id);
      if (rightAdVideo == null) {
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

      // The root cast runs only after all lookups succeed and throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new ActivityScreen1Binding((ConstraintLayout) rootView, bottomAd, bottomAdPhoto,
          bottomAdVideo, leftAd, leftAdPhoto, leftAdVideo, playerView, rightAd, rightAdPhoto,
          rightAdVideo, sideList, topAd, topAdPhoto, topAdVideo, videoPlayer);
    }
    // getResourceName yields the package:type/entry form, e.g.
    // "com.brilefen.livetvapp:id/side_list".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException even though nothing null was dereferenced, so
    // code that handles a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
