/*
 * Binds the activity_main_mobile layout, a ConstraintLayout root that holds a bottom navigation
 * bar and a fragment container. inflate creates the tree and passes its root to bind. bind looks
 * up the two children by ID and throws a NullPointerException naming the first one absent;
 * otherwise it builds the binding through the private constructor. The container field is the root
 * itself, so container and getRoot() are one view.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityMainMobile;

  private ActivityMainMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView navHostFragmentActivityMainMobile) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.container = container;
    this.navHostFragmentActivityMainMobile = navHostFragmentActivityMainMobile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params and bind gets the
    // layout's root; attaching happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMobileBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomNavigationView;
      // Searches below rootView only; a rootView that is not a ViewGroup gives null here, and the
      // error then names bottomNavigationView.
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // Filled from the root with no lookup, so it can never be missing; a root of another class
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nav_host_fragment_activity_main_mobile;
      FragmentContainerView navHostFragmentActivityMainMobile = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMainMobile == null) {
        break missingId;
      }

      return new ActivityMainMobileBinding((ConstraintLayout) rootView, bottomNavigationView,
          container, navHostFragmentActivityMainMobile);
    }
    // Reached only by a break, so id is whichever of the two lookups failed and the message names
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
