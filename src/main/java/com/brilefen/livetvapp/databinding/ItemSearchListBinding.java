/*
 * Binds a search result row: a MaterialCardView root holding a channel name, a channel image and a
 * ConstraintLayout container. Unlike rows where linear is the root, here linear is a real child
 * found by ID. bind looks up the name, the image and the container in that order. It throws,
 * naming the first one not found.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemSearchListBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView ivChannelImage;

  @NonNull
  public final ConstraintLayout linear;

  private ItemSearchListBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView channelName, @NonNull ImageView ivChannelImage,
      @NonNull ConstraintLayout linear) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.ivChannelImage = ivChannelImage;
    this.linear = linear;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_list, parent, false);
    // Attaching requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchListBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the error after the block names it, e.g. iv_channel_image if
    // only the name was found.
    int id;
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.iv_channel_image;
      ImageView ivChannelImage = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelImage == null) {
        break missingId;
      }

      id = R.id.linear;
      ConstraintLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all three children are found.
      return new ItemSearchListBinding((MaterialCardView) rootView, channelName, ivChannelImage,
          linear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
