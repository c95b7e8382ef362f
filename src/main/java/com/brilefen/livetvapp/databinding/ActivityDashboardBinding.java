/*
 * Binds the activity_dashboard layout, which holds an image, two RecyclerViews, two ListViews and
 * a category text view under a ConstraintLayout root. inflate creates the tree and delegates to
 * bind. bind requires six children by id and also exposes the root itself under the name main. The
 * fields are final and are set once in the private constructor.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 View binding for the activity_dashboard layout.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView adsImage;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final ListView categoryListView;

  @NonNull
  public final RecyclerView channelsList;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ListView subCategoryListView;

  @NonNull
  public final MaterialTextView txCategory;

  /**
   * bind reaches this constructor only after all six id lookups have succeeded.
   */
  private ActivityDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView adsImage, @NonNull RecyclerView categoryList,
      @NonNull ListView categoryListView, @NonNull RecyclerView channelsList,
      @NonNull ConstraintLayout main, @NonNull ListView subCategoryListView,
      @NonNull MaterialTextView txCategory) {
    this.rootView = rootView;
    this.adsImage = adsImage;
    this.categoryList = categoryList;
    this.categoryListView = categoryListView;
    this.channelsList = channelsList;
    this.main = main;
    this.subCategoryListView = subCategoryListView;
    this.txCategory = txCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater only uses parent for layout parameters; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Steps run top to bottom, and each leaves its id in the variable before looking it up, so
      // an early exit always reports the view that was absent.
      id = R.id.ads_image;
      ShapeableImageView adsImage = ViewBindings.findChildViewById(rootView, id);
      if (adsImage == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.categoryListView;
      ListView categoryListView = ViewBindings.findChildViewById(rootView, id);
      if (categoryListView == null) {
        break missingId;
      }

      id = R.id.channels_list;
      RecyclerView channelsList = ViewBindings.findChildViewById(rootView, id);
      if (channelsList == null) {
        break missingId;
      }

      // The root is not looked up by id, so this step cannot fail for an absent view. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.subCategoryListView;
      ListView subCategoryListView = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryListView == null) {
        break missingId;
      }

      // This is the last required child. If only tx_category is absent, all earlier lookups
      // succeed and the exception names tx_category.
      id = R.id.tx_category;
      MaterialTextView txCategory = ViewBindings.findChildViewById(rootView, id);
      if (txCategory == null) {
        break missingId;
      }

      return new ActivityDashboardBinding((ConstraintLayout) rootView, adsImage, categoryList,
          categoryListView, channelsList, main, subCategoryListView, txCategory);
    }
    // Reached only by a break. The successful path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
