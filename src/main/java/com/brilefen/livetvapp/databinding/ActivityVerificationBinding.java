/*
 * Binds the activity_verification layout, a ConstraintLayout root with one MaterialTextView child.
 * inflate builds the tree and passes the root to bind. bind finds the child by ID or throws a
 * NullPointerException naming it, then stores the root twice, as the private root and as the
 * public main field.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView deviceID;

  @NonNull
  public final ConstraintLayout main;

  private ActivityVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView deviceID, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.deviceID = deviceID;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root; attaching by hand needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // The search runs only below the root, so this is the sole check that can fail with the
    // missing-view message.
    int id = R.id.deviceID;
    MaterialTextView deviceID = ViewBindings.findChildViewById(rootView, id);
    if (deviceID == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // main is the root cast, not a looked-up child, so main and getRoot() are the same view; a
    // root that is not a ConstraintLayout throws ClassCastException here.
    ConstraintLayout main = (ConstraintLayout) rootView;

    return new ActivityVerificationBinding((ConstraintLayout) rootView, deviceID, main);
  }
}
