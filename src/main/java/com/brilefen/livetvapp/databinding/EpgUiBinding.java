/*
 * Gives typed access to the eleven child views of the epg_ui layout, held under a LinearLayout
 * root. The one-argument inflate delegates to the three-argument one, which inflates the layout
 * and passes its root to bind. bind resolves every child by id in a fixed order and constructs the
 * binding only after all eleven are found. A missing child stops the chain at that point and
 * raises NullPointerException naming its resource, so a layout edit that drops or renames an id
 * fails at bind time rather than at first use of a field.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.textview.MaterialTextView;

public final class EpgUiBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is not one of the eleven children looked up in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns a generic type inferred from its target. If the view under
   * channel_card is not a ConstraintLayout, the implicit cast at its assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout channelCard;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final CardView infoCard;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MaterialTextView tvChannelName;

  @NonNull
  public final MaterialTextView tvChannelNumber;

  @NonNull
  public final MaterialTextView tvChannelTime;

  @NonNull
  public final MaterialTextView tvNext;

  @NonNull
  public final MaterialTextView tvNow;

  @NonNull
  public final MaterialTextView tvTime1;

  @NonNull
  public final MaterialTextView tvTime2;

  private EpgUiBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout channelCard,
      @NonNull CardView headerCard, @NonNull CardView infoCard, @NonNull ImageView ivLogo,
      @NonNull MaterialTextView tvChannelName, @NonNull MaterialTextView tvChannelNumber,
      @NonNull MaterialTextView tvChannelTime, @NonNull MaterialTextView tvNext,
      @NonNull MaterialTextView tvNow, @NonNull MaterialTextView tvTime1,
      @NonNull MaterialTextView tvTime2) {
    this.rootView = rootView;
    this.channelCard = channelCard;
    this.headerCard = headerCard;
    this.infoCard = infoCard;
    this.ivLogo = ivLogo;
    this.tvChannelName = tvChannelName;
    this.tvChannelNumber = tvChannelNumber;
    this.tvChannelTime = tvChannelTime;
    this.tvNext = tvNext;
    this.tvNow = tvNow;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpgUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the view
    // detached so bind gets the layout root itself. Attaching happens afterward only on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.epg_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpgUiBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup, so after a break it holds the id that failed. Because
    // lookups run in the order listed, with both tvNext and tvTime2 absent the error names tvNext,
    // and tvTime2 is never searched.
    missingId: {
      id = R.id.channel_card;
      ConstraintLayout channelCard = ViewBindings.findChildViewById(rootView, id);
      if (channelCard == null) {
        break missingId;
      }

      id = R.id.header_card;
      CardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.info_card;
      CardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      MaterialTextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelNumber;
      MaterialTextView tvChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelNumber == null) {
        break missingId;
      }

      id = R.id.tvChannelTime;
      MaterialTextView tvChannelTime = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTime == null) {
        break missingId;
      }

      id = R.id.tvNext;
      MaterialTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvNow;
      MaterialTextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tvTime1;
      MaterialTextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tvTime2;
      MaterialTextView tvTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime2 == null) {
        break missingId;
      }

      return new EpgUiBinding((LinearLayout) rootView, channelCard, headerCard, infoCard, ivLogo,
          tvChannelName, tvChannelNumber, tvChannelTime, tvNext, tvNow, tvTime1, tvTime2);
    }
    // getResourceName turns the int id into a readable package:type/name string, which is the only
    // detail the exception carries about the failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
