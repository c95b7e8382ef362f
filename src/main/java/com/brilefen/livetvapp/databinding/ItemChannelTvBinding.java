/*
 * Binds a TV channel row, a LinearLayout root with an image and a name label. bind exposes the
 * root twice: once through getRoot and once as the liner field. It then looks up the image and the
 * name in that order and throws, naming the first one not found.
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

public final class ItemChannelTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout liner;

  @NonNull
  public final ImageView subcategoryImage;

  @NonNull
  public final TextView subcategoryName;

  private ItemChannelTvBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout liner,
      @NonNull ImageView subcategoryImage, @NonNull TextView subcategoryName) {
    this.rootView = rootView;
    this.liner = liner;
    this.subcategoryImage = subcategoryImage;
    this.subcategoryName = subcategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent, leaving it detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_tv, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelTvBinding bind(@NonNull View rootView) {
    // Cast before the lookups, so a root of another type fails with a ClassCastException before
    // any ID is checked.
    LinearLayout liner = (LinearLayout) rootView;

    // id carries the last looked-up ID out of the labeled block for the error message, e.g.
    // subcategory_name if only the image was found.
    int id;
    missingId: {
      id = R.id.subcategory_image;
      ImageView subcategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryImage == null) {
        break missingId;
      }

      id = R.id.subcategory_name;
      TextView subcategoryName = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryName == null) {
        break missingId;
      }

      return new ItemChannelTvBinding((LinearLayout) rootView, liner, subcategoryImage,
          subcategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
