/*
 * Binds the dialog_subscriber_info layout to typed fields: a RecyclerView and a TextView under a
 * LinearLayout root. The inflate overloads inflate the layout and hand its root to bind. bind
 * finds both children by id and fails with the missing view's resource name if either is absent.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

public final class DialogSubscriberInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerSubscriptions;

  @NonNull
  public final TextView tvSubscriberInfo;

  private DialogSubscriberInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerSubscriptions, @NonNull TextView tvSubscriberInfo) {
    this.rootView = rootView;
    this.recyclerSubscriptions = recyclerSubscriptions;
    this.tvSubscriberInfo = tvSubscriberInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, even when attachToParent is true, means bind receives the
    // layout's own root rather than the parent. attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_subscriber_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriberInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerSubscriptions;
      RecyclerView recyclerSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubscriptions == null) {
        break missingId;
      }

      id = R.id.tvSubscriberInfo;
      TextView tvSubscriberInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriberInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. A different root type throws
      // ClassCastException here, after both child lookups have already succeeded.
      return new DialogSubscriberInfoBinding((LinearLayout) rootView, recyclerSubscriptions,
          tvSubscriberInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
