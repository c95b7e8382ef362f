/*
 * Binds the activity_details2 layout, whose root FrameLayout is also the details container. The
 * layout has no child lookups: inflate builds the tree, and bind casts the root and returns a
 * holder in which both fields refer to that same FrameLayout.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilefen.livetvapp.R;

/**
 View binding for the activity_details2 layout.
 */
public final class ActivityDetails2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout detailsFragment;

  private ActivityDetails2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout detailsFragment) {
    this.rootView = rootView;
    this.detailsFragment = detailsFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetails2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetails2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_details2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetails2Binding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check gives a null argument a
    // clear exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Since nothing is looked up, bind fails only for a null root or for a root that is not a
    // FrameLayout.
    FrameLayout detailsFragment = (FrameLayout) rootView;

    return new ActivityDetails2Binding((FrameLayout) rootView, detailsFragment);
  }
}
