/*
 * Binds the activity_auth_mobile layout, which exposes the same single nav_host_fragment_auth
 * container as the activity_auth layout but comes from a separate layout resource. inflate builds
 * the tree and delegates to bind. bind requires the container child, casts the root to
 * ConstraintLayout, and returns an immutable holder. Any failure happens during binding, never
 * later when a field is read.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

/**
 View binding for the activity_auth_mobile layout.
 */
public final class ActivityAuthMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentAuth;

  private ActivityAuthMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentAuth) {
    this.rootView = rootView;
    this.navHostFragmentAuth = navHostFragmentAuth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here; the optional addView below attaches it, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_auth_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthMobileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_host_fragment_auth;
      // Returns null when no view under rootView carries this id, which sends control to the error
      // path.
      FragmentContainerView navHostFragmentAuth = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentAuth == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything other than a
      // ConstraintLayout.
      return new ActivityAuthMobileBinding((ConstraintLayout) rootView, navHostFragmentAuth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
