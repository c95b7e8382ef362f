/*
 * Holds typed references to the views of the dialog_account_info layout: a logo image and three
 * text views under a ConstraintLayout root. Callers either use an inflate overload, which always
 * ends in bind, or pass an already inflated view to bind directly. bind looks up each required
 * child by id and builds the instance only when all four are found; otherwise it throws.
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

public final class DialogAccountInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MaterialTextView tvCompany;

  @NonNull
  public final MaterialTextView tvEmail;

  @NonNull
  public final MaterialTextView tvMobile;

  private DialogAccountInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull MaterialTextView tvCompany, @NonNull MaterialTextView tvEmail,
      @NonNull MaterialTextView tvMobile) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvCompany = tvCompany;
    this.tvEmail = tvEmail;
    this.tvMobile = tvMobile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive fitting layout params. Attachment is always
    // deferred with false and done by addView below, so attachToParent true with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the first missing view in
    // lookup order. For example, if only tvCompany is absent, ivLogo passes and the break happens
    // with id = R.id.tvCompany.
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvCompany;
      MaterialTextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      MaterialTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      MaterialTextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      return new DialogAccountInfoBinding((ConstraintLayout) rootView, ivLogo, tvCompany, tvEmail,
          tvMobile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
