/*
 * Binds the activity_start layout: a ConstraintLayout root with one ImageView and five
 * MaterialTextViews. inflate builds the tree and hands the root to bind. bind fetches the six
 * children by ID in field order, stops at the first one missing and reports its resource name in a
 * NullPointerException. Only a full set reaches the private constructor, so every public field of
 * an instance refers to a view that exists.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView deviceID;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView macID;

  @NonNull
  public final MaterialTextView text1;

  @NonNull
  public final MaterialTextView text2;

  @NonNull
  public final MaterialTextView txPackage;

  /**
   * Private, so every instance goes through bind's checks; five of the six views share the
   * MaterialTextView type, so the order of the call in bind must match this list.
   */
  private ActivityStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView deviceID, @NonNull ImageView icon, @NonNull MaterialTextView macID,
      @NonNull MaterialTextView text1, @NonNull MaterialTextView text2,
      @NonNull MaterialTextView txPackage) {
    this.rootView = rootView;
    this.deviceID = deviceID;
    this.icon = icon;
    this.macID = macID;
    this.text1 = text1;
    this.text2 = text2;
    this.txPackage = txPackage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the root is attached below only if
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup sets id first, so a break leaves the ID of the view just tried. With several
    // children missing, only the earliest in this order (deviceID, icon, macID, text1, text2,
    // txPackage) is reported.
    missingId: {
      id = R.id.deviceID;
      MaterialTextView deviceID = ViewBindings.findChildViewById(rootView, id);
      if (deviceID == null) {
        break missingId;
      }

      id = R.id.icon;
      // icon is the only ImageView lookup; a view with this ID of another class throws
      // ClassCastException on assignment instead of being reported missing.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.macID;
      MaterialTextView macID = ViewBindings.findChildViewById(rootView, id);
      if (macID == null) {
        break missingId;
      }

      id = R.id.text1;
      MaterialTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      MaterialTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.txPackage;
      MaterialTextView txPackage = ViewBindings.findChildViewById(rootView, id);
      if (txPackage == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; all six lookups have passed by this
      // point.
      return new ActivityStartBinding((ConstraintLayout) rootView, deviceID, icon, macID, text1,
          text2, txPackage);
    }
    // Turns the numeric id into its resource name, so the message names the layout ID rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
