/*
 * Binds one EPG channel card: a MaterialCardView root holding an ad card with its image, a logo
 * card with its image, a channel info text and a nested RecyclerView of programmes. inflate
 * creates the tree and passes it to bind. bind looks up the six children in a fixed order and
 * constructs the binding only when all are present. The first missing child in that order is the
 * one named in the thrown exception, and the root cast happens only after every lookup succeeds.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemEpgChannelBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardAd;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final MaterialTextView channelInfo;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView programmesList;

  private ItemEpgChannelBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardAd,
      @NonNull MaterialCardView cardImage, @NonNull MaterialTextView channelInfo,
      @NonNull ImageView ivAd, @NonNull ImageView ivLogo,
      @NonNull RecyclerView programmesList) {
    this.rootView = rootView;
    this.cardAd = cardAd;
    this.cardImage = cardImage;
    this.channelInfo = channelInfo;
    this.ivAd = ivAd;
    this.ivLogo = ivLogo;
    this.programmesList = programmesList;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built without a parent, so it gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epg_channel, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgChannelBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the view that was not found. For
    // example, if card_Ad and card_image exist but channelInfo does not, the message names
    // channelInfo and the later lookups never run.
    int id;
    missingId: {
      id = R.id.card_Ad;
      MaterialCardView cardAd = ViewBindings.findChildViewById(rootView, id);
      if (cardAd == null) {
        break missingId;
      }

      id = R.id.card_image;
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.channelInfo;
      MaterialTextView channelInfo = ViewBindings.findChildViewById(rootView, id);
      if (channelInfo == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.programmes_list;
      RecyclerView programmesList = ViewBindings.findChildViewById(rootView, id);
      if (programmesList == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views, which is what lets every field
      // be marked non-null.
      return new ItemEpgChannelBinding((MaterialCardView) rootView, cardAd, cardImage, channelInfo,
          ivAd, ivLogo, programmesList);
    }
    // Converts the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
