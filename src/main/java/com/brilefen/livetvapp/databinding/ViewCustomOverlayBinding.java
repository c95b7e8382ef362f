/*
 * Holds typed references to the view_custom_overlay layout: a LinearLayout root with an ImageView
 * and a TextView. Inflating always goes through bind, which checks overlay_image first and then
 * overlay_text, so when both are absent the error names overlay_image.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

public final class ViewCustomOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final TextView overlayText;

  private ViewCustomOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView overlayImage, @NonNull TextView overlayText) {
    this.rootView = rootView;
    this.overlayImage = overlayImage;
    this.overlayText = overlayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so it gets the right layout params, but it is not
    // attached here. The next step attaches it only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_custom_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomOverlayBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the first view that was not found.
    int id;
    // Breaking out of this block skips the constructor and leaves id set to the failed lookup.
    missingId: {
      id = R.id.overlay_image;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.overlay_text;
      TextView overlayText = ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      return new ViewCustomOverlayBinding((LinearLayout) rootView, overlayImage, overlayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns a package:type/name string, so the message shows the readable id
    // rather than its integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
