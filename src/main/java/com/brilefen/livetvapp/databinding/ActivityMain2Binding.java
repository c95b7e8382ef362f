/*
 * Binds the activity_main2 layout, whose root FrameLayout doubles as the main browse container.
 * bind performs no child lookups: it rejects a null root, casts it, and stores it in both fields.
 * inflate creates the tree, attaches it only on request, and then delegates to bind.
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
 View binding for the activity_main2 layout.
 */
public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainBrowseFragment;

  private ActivityMain2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainBrowseFragment) {
    this.rootView = rootView;
    this.mainBrowseFragment = mainBrowseFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters; attaching happens below, and it needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // The annotation does not prevent a null at run time, so this check gives a clear exception
    // instead of a failure inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only way for binding to fail after the null check is a root that is not a FrameLayout,
    // which causes a ClassCastException.
    FrameLayout mainBrowseFragment = (FrameLayout) rootView;

    return new ActivityMain2Binding((FrameLayout) rootView, mainBrowseFragment);
  }
}
