/*
 * Binds the mobile search screen, a ConstraintLayout with a channel RecyclerView and an EditText
 * for the query. inflate builds the tree and hands it to bind. bind looks up the list first and
 * then the text field, and constructs the binding only when both are found. Otherwise it throws,
 * naming the first missing ID.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

public final class FragmentSearchMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listChannels;

  @NonNull
  public final EditText searchView;

  private FragmentSearchMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listChannels, @NonNull EditText searchView) {
    this.rootView = rootView;
    this.listChannels = listChannels;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_mobile, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchMobileBinding bind(@NonNull View rootView) {
    // Tracks the last attempted ID so the exception after the block reports the view whose lookup
    // failed; for example, searchView if only the list was found.
    int id;
    missingId: {
      id = R.id.list_channels;
      RecyclerView listChannels = ViewBindings.findChildViewById(rootView, id);
      if (listChannels == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type would be.
      return new FragmentSearchMobileBinding((ConstraintLayout) rootView, listChannels, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
