/*
 * Binds one TV navigation menu row: a LinearLayout root with name and number labels and an icon.
 * bind looks these three up in order and throws, naming the first missing ID. It then exposes the
 * root a second time as the linear field.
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

public final class ItemNavMenuTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout linear;

  private ItemNavMenuTvBinding(@NonNull LinearLayout rootView, @NonNull TextView channelName,
      @NonNull TextView channelNumber, @NonNull ImageView ivIcon, @NonNull LinearLayout linear) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.ivIcon = ivIcon;
    this.linear = linear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavMenuTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavMenuTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nav_menu_tv, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavMenuTvBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress so a break reports that ID, e.g. iv_icon if both
    // labels were found.
    int id;
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast happens after the lookups, so missing children are reported before a wrong root
      // type would be.
      LinearLayout linear = (LinearLayout) rootView;

      return new ItemNavMenuTvBinding((LinearLayout) rootView, channelName, channelNumber, ivIcon,
          linear);
    }
    // Reached only through a break from one of the three lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
