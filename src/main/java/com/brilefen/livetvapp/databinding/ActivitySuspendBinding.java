/*
 * Binds the activity_suspend layout, a ConstraintLayout root holding one MaterialTextView. inflate
 * builds the tree and passes the root to bind, which finds that single child by ID or throws a
 * NullPointerException naming it, and then builds the binding.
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

public final class ActivitySuspendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView txMessage;

  private ActivitySuspendBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView txMessage) {
    this.rootView = rootView;
    this.txMessage = txMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuspendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuspendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's root; the manual add needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_suspend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuspendBinding bind(@NonNull View rootView) {
    // With only one required child there is a single lookup and a direct throw, with no labeled
    // block.
    int id = R.id.txMessage;
    MaterialTextView txMessage = ViewBindings.findChildViewById(rootView, id);
    if (txMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only after the child is found; the root must be a ConstraintLayout or this cast
    // throws ClassCastException.
    return new ActivitySuspendBinding((ConstraintLayout) rootView, txMessage);
  }
}
