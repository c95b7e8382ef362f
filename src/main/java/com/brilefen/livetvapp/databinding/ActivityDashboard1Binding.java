/*
 * Binds the activity_dashboard1 layout: an ads image, a category list, three subcategory lists, a
 * RecyclerView and an error-code text view. inflate creates the tree and hands it to bind. bind
 * looks up each of the seven children by id in a fixed order, and all of them are required. The
 * finished holder keeps final references, so it stays valid only as long as the inflated tree is
 * in use.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.textview.MaterialTextView;

/**
 View binding for the activity_dashboard1 layout.
 */
public final class ActivityDashboard1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adsImage;

  @NonNull
  public final ListView categoryListView;

  @NonNull
  public final RecyclerView setting;

  @NonNull
  public final ListView subcategoryListView;

  @NonNull
  public final ListView subcategoryListView1;

  @NonNull
  public final ListView subcategoryListView2;

  @NonNull
  public final MaterialTextView txErrorCode;

  private ActivityDashboard1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adsImage, @NonNull ListView categoryListView,
      @NonNull RecyclerView setting, @NonNull ListView subcategoryListView,
      @NonNull ListView subcategoryListView1, @NonNull ListView subcategoryListView2,
      @NonNull MaterialTextView txErrorCode) {
    this.rootView = rootView;
    this.adsImage = adsImage;
    this.categoryListView = categoryListView;
    this.setting = setting;
    this.subcategoryListView = subcategoryListView;
    this.subcategoryListView1 = subcategoryListView1;
    this.subcategoryListView2 = subcategoryListView2;
    this.txErrorCode = txErrorCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboard1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboard1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; if attachToParent is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_dashboard1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboard1Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and stop at the first absent view. If both categoryListView
    // and txErrorCode are absent, id ends as categoryListView, and only that name appears in the
    // exception.
    missingId: {
      id = R.id.ads_image;
      ImageView adsImage = ViewBindings.findChildViewById(rootView, id);
      if (adsImage == null) {
        break missingId;
      }

      id = R.id.categoryListView;
      ListView categoryListView = ViewBindings.findChildViewById(rootView, id);
      if (categoryListView == null) {
        break missingId;
      }

      id = R.id.setting;
      // This child must be a RecyclerView. The cast that findChildViewById performs on assignment
      // fails if the layout gives this id to another view type.
      RecyclerView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.subcategoryListView;
      ListView subcategoryListView = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryListView == null) {
        break missingId;
      }

      id = R.id.subcategoryListView1;
      ListView subcategoryListView1 = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryListView1 == null) {
        break missingId;
      }

      id = R.id.subcategoryListView2;
      ListView subcategoryListView2 = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryListView2 == null) {
        break missingId;
      }

      id = R.id.txErrorCode;
      MaterialTextView txErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (txErrorCode == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrong root type would
      // be.
      return new ActivityDashboard1Binding((ConstraintLayout) rootView, adsImage, categoryListView,
          setting, subcategoryListView, subcategoryListView1, subcategoryListView2, txErrorCode);
    }
    // getResourceName turns the id left by the failed step into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
