/*
 * Binds the activity_mac_address layout: a LinearLayout root and four text views, tx1 to tx4.
 * inflate creates the tree and calls bind. bind takes the root itself as main and then requires
 * each text view by id, in numeric order. The holder exposes all five as final fields.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

/**
 View binding for the activity_mac_address layout.
 */
public final class ActivityMacAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView tx3;

  @NonNull
  public final TextView tx4;

  /**
   * Reached only from bind once all four text views were found, so none of the fields is null.
   */
  private ActivityMacAddressBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main,
      @NonNull TextView tx1, @NonNull TextView tx2, @NonNull TextView tx3, @NonNull TextView tx4) {
    this.rootView = rootView;
    this.main = main;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.tx3 = tx3;
    this.tx4 = tx4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMacAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMacAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_mac_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMacAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Taking the root as main cannot fail for an absent view, but it throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      // The checks go tx1, tx2, tx3, tx4. If tx2 and tx4 are both absent, the error reports tx2,
      // because the block is left at that step.
      id = R.id.tx1;
      TextView tx1 = ViewBindings.findChildViewById(rootView, id);
      if (tx1 == null) {
        break missingId;
      }

      id = R.id.tx2;
      TextView tx2 = ViewBindings.findChildViewById(rootView, id);
      if (tx2 == null) {
        break missingId;
      }

      id = R.id.tx3;
      TextView tx3 = ViewBindings.findChildViewById(rootView, id);
      if (tx3 == null) {
        break missingId;
      }

      id = R.id.tx4;
      TextView tx4 = ViewBindings.findChildViewById(rootView, id);
      if (tx4 == null) {
        break missingId;
      }

      return new ActivityMacAddressBinding((LinearLayout) rootView, main, tx1, tx2, tx3, tx4);
    }
    // Resolves the remembered id to its resource name, so the message identifies which of the four
    // text views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
