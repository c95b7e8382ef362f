/*
 * Binds the fragment_login_mobile layout, whose ConstraintLayout root holds a button, a
 * FrameLayout, two TextInputLayouts and two TextInputEditTexts. The inflate overloads produce the
 * root and pass it to bind. bind takes container straight from the root instead of searching for
 * it, then finds the six remaining children in order. The binding is built only when all six are
 * present; otherwise a NullPointerException names the first missing one.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so container and getRoot() are interchangeable. bind
   * fills it from the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final FrameLayout textLayout;

  @NonNull
  public final TextInputLayout txLayoutNumber;

  @NonNull
  public final TextInputLayout txLayoutPassword;

  @NonNull
  public final TextInputEditText txNumber;

  @NonNull
  public final TextInputEditText txPassword;

  private FragmentLoginMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialButton loginBtn,
      @NonNull FrameLayout textLayout, @NonNull TextInputLayout txLayoutNumber,
      @NonNull TextInputLayout txLayoutPassword, @NonNull TextInputEditText txNumber,
      @NonNull TextInputEditText txPassword) {
    this.rootView = rootView;
    this.container = container;
    this.loginBtn = loginBtn;
    this.textLayout = textLayout;
    this.txLayoutNumber = txLayoutNumber;
    this.txLayoutPassword = txLayoutPassword;
    this.txNumber = txNumber;
    this.txPassword = txPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent decides attachment through addView below.
    // Passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginMobileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Because the container cast runs first, a root of the wrong type throws ClassCastException
      // before any id is checked. id gets its first value only here.
      id = R.id.login_btn;
      MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.textLayout;
      FrameLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The two TextInputLayouts are checked before the two TextInputEditTexts. If
      // tx_layout_number and tx_number were both absent, the error would name tx_layout_number.
      id = R.id.tx_layout_number;
      TextInputLayout txLayoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (txLayoutNumber == null) {
        break missingId;
      }

      id = R.id.tx_layout_password;
      TextInputLayout txLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (txLayoutPassword == null) {
        break missingId;
      }

      id = R.id.tx_number;
      TextInputEditText txNumber = ViewBindings.findChildViewById(rootView, id);
      if (txNumber == null) {
        break missingId;
      }

      id = R.id.tx_password;
      TextInputEditText txPassword = ViewBindings.findChildViewById(rootView, id);
      if (txPassword == null) {
        break missingId;
      }

      // rootView is cast again for the root field, yielding the same reference already held in
      // container.
      return new FragmentLoginMobileBinding((ConstraintLayout) rootView, container, loginBtn,
          textLayout, txLayoutNumber, txLayoutPassword, txNumber, txPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
