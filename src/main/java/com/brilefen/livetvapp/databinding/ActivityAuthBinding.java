/*
 * Wraps the views of the activity_auth layout so callers reach them through typed fields instead
 * of repeated lookups. A caller either inflates the layout, which passes the new tree to bind, or
 * calls bind on a tree it already has. bind checks that the nav_host_fragment_auth child exists
 * and casts the root to ConstraintLayout before building the immutable holder.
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
 View binding for the activity_auth layout.
 */
public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentAuth;

  private ActivityAuthBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view. Attaching
    // happens below only when requested, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id that failed.
    missingId: {
      id = R.id.nav_host_fragment_auth;
      FragmentContainerView navHostFragmentAuth = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentAuth == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ConstraintLayout) rootView, navHostFragmentAuth);
    }
    // Converts the failing id into its resource name, such as
    // com.brilefen.livetvapp:id/nav_host_fragment_auth, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
