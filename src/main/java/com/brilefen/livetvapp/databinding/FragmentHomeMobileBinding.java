/*
 * Binds the fragment_home_mobile layout, a ConstraintLayout root holding one RecyclerView. Both
 * inflate overloads feed bind, which looks up that single RecyclerView and throws with its
 * resource name when the layout lacks it.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

public final class FragmentHomeMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listCategory;

  private FragmentHomeMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listCategory) {
    this.rootView = rootView;
    this.listCategory = listCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always created detached. Attaching, if requested, happens by addView below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_home_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMobileBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, a break can only come from list_category, so the error always
    // names that id.
    missingId: {
      id = R.id.list_category;
      RecyclerView listCategory = ViewBindings.findChildViewById(rootView, id);
      if (listCategory == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentHomeMobileBinding((ConstraintLayout) rootView, listCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
